/*
 * Checks the result screen and the album under Robolectric with native graphics, using real JPEGs
 * written to the public Pictures/ELROTOR folder. setUp empties that folder and resets Host. save
 * names each photo by a millisecond stamp and sets the same value as its last-modified time, so
 * tests control album order. Colour is judged at the bitmap centre with loose limits that survive
 * JPEG loss. The album test hands the result screen's delete result back to the album, which
 * launched it for a result.
 */
package com.elrotor.twin.photo.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.*;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultAlbumTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        Host.reset();
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ELROTOR");
        folder.mkdirs();
        // Files left by earlier tests would change the grid counts.
        for (File f : folder.listFiles()) f.delete();
    }

    /**
     * Writes a solid 40 by 30 photo. lastModified matches the name, so a later stamp such as 2000
     * ranks newer than 1000.
     */
    private File save(long millis, int color) throws Exception {
        File file = new File(folder, millis + ".jpg");
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(Bitmap.CompressFormat.JPEG, 95, out); }
        file.setLastModified(millis);
        return file;
    }

    private static String color(Bitmap b) {
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Red needs red above 200 and blue below 60, and blue needs the reverse. Anything else
        // gives "?", so a wrong colour or bad decode fails the compare.
        return Color.red(p) > 200 && Color.blue(p) < 60 ? "red" : Color.blue(p) > 200 && Color.red(p) < 60 ? "blue" : "?";
    }

    private static String toast() { return ShadowToast.getTextOfLatestToast(); }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The banner must use the app's ad unit id and a width in dp: the container width if it has
     * been laid out, else the window width, divided by density. For example, 480 px at density 1.5
     * gives 320.
     */
    private static void assertBanner(Activity a, AdView ad, View box) {
        int w = box.getWidth() > 0 ? box.getWidth() : a.getWindowManager().getCurrentWindowMetrics().getBounds().width();
        assertEquals(a.getString(R.string.admob_banner_id), ad.getAdUnitId());
        assertEquals((int) (w / a.getResources().getDisplayMetrics().density), ad.getAdSize().width);
    }

    /** Result screen: photo, banner, every button; WhatsApp and Facebook absent, then present. */
    @Test
    public void resultScreenButtons() throws Exception {
        File file = save(1000, Color.RED);
        // The result screen shows the file named by the path extra.
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("path", file.getPath())).setup().get();
        assertEquals("red", color(((BitmapDrawable) a.photo.getDrawable()).getBitmap()));
        assertBanner(a, a.adView, a.adContainerView);

        // Share wraps an ACTION_SEND in a chooser. Its stream must be a content URI under
        // MainActivity.AUTHORITY that reads back the whole file, and its text must contain the
        // package name.
        a.findViewById(R.id.share).performClick();
        Intent send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, send.getAction());
        send = send.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + MainActivity.AUTHORITY, stream.getScheme() + "://" + stream.getAuthority());
        try (InputStream in = a.getContentResolver().openInputStream(stream)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(a.getPackageName()));

        // With neither package installed, each button only shows a toast and starts nothing.
        a.findViewById(R.id.whatsapp).performClick();
        assertEquals("Whatsapp is not installed in your mobile.", toast());
        a.findViewById(R.id.facebook).performClick();
        assertEquals("Facebook is not installed in your mobile.", toast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Registering the packages with the shadow package manager makes them count as installed.
        for (String pkg : new String[] {"com.whatsapp", "com.facebook.katana"}) {
            PackageInfo app = new PackageInfo();
            app.packageName = pkg;
            shadowOf(a.getPackageManager()).installPackage(app);
        }
        a.findViewById(R.id.whatsapp).performClick();
        send = shadowOf(a).getNextStartedActivity();
        // Action, target package and stream are joined into one string so a single compare checks
        // all three.
        assertEquals(Intent.ACTION_SEND + "com.whatsapp" + stream, send.getAction() + send.getPackage() + send.getParcelableExtra(Intent.EXTRA_STREAM));

        a.findViewById(R.id.facebook).performClick();
        send = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND + "com.facebook.katana" + stream, send.getAction() + send.getPackage() + send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Facebook also puts the share text on the clipboard. The "copied" toast is due at 3500
        // ms: absent at 3499, present one millisecond later.
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        ShadowLooper.idleMainLooper(3499, TimeUnit.MILLISECONDS);
        assertFalse(toast().contains("copied"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(toast().contains("copied"));

        a.findViewById(R.id.wallpaper).performClick();
        // The wallpaper the button set is read from Host.Wallpaper.wallpaper and must be the red
        // photo.
        assertEquals("red", color(Host.Wallpaper.wallpaper));
        assertEquals("Set image as wallpaper.", toast());

        a.findViewById(R.id.home).performClick();
        Intent home = shadowOf(a).getNextStartedActivity();
        // ANDing the flags with FLAG_ACTIVITY_CLEAR_TOP yields the flag value only when it is set,
        // so the joined string matches only then.
        assertEquals(MainActivity.class.getName() + Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getComponent().getClassName() + (home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));

        // Delete removes the file and returns RESULT_OK with its path, so the caller knows which
        // photo went away.
        a.findViewById(R.id.delete).performClick();
        assertFalse(file.exists());
        assertEquals(Activity.RESULT_OK + file.getPath(), shadowOf(a).getResultCode() + shadowOf(a).getResultIntent().getStringExtra("path"));
    }

    /**
     * Glide loads images asynchronously. This polls up to 200 times, sleeping 10 ms and idling the
     * main looper each round (about 2 s), until the view has a drawable.
     */
    private static Bitmap glided(ImageView view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getDrawable() == null; i++, idle()) Thread.sleep(10);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Album from home: newest first through Glide, a tap opens the result screen, a delete there leaves the grid. */
    @Test
    public void albumFromHome() throws Exception {
        File older = save(1000, Color.RED);
        File newer = save(2000, Color.BLUE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.album).performClick();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the grid bind and lay out its items.
        idle();
        assertBanner(album, album.adView, album.adContainerView);
        RecyclerView grid = album.findViewById(R.id.albumRecyclerview);
        // Newest first: the blue 2000 file is child 0 and the red 1000 file is child 1.
        assertEquals(2, grid.getChildCount());
        assertEquals("blue", color(glided(grid.getChildAt(0).findViewById(R.id.photo))));
        assertEquals("red", color(glided(grid.getChildAt(1).findViewById(R.id.photo))));

        grid.getChildAt(0).performClick();
        IntentForResult opened = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName() + newer.getAbsolutePath(), opened.intent.getComponent().getClassName() + opened.intent.getStringExtra("path"));
        PhotoActivity shown = Robolectric.buildActivity(PhotoActivity.class, opened.intent).setup().get();
        shown.findViewById(R.id.delete).performClick();
        // The delete result goes back to the album under the same request, and after idling the
        // grid drops that photo, leaving the older one.
        shadowOf(album).receiveResult(opened.intent, shadowOf(shown).getResultCode(), shadowOf(shown).getResultIntent());
        idle();
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertEquals(older.getAbsolutePath(), shadowOf(album).getNextStartedActivityForResult().intent.getStringExtra("path"));
    }

    /** Album with no photo folder yet opens empty, dropping an earlier visit's list. */
    @Test
    public void albumWithoutPhotosOpensEmpty() {
        // setUp has emptied the folder, so delete removes it entirely.
        folder.delete();
        // A stale entry in the shared AppConstant.urls list must not survive opening the album.
        AppConstant.urls.add("/gone.jpg");
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        idle();
        RecyclerView grid = album.findViewById(R.id.albumRecyclerview);
        // Both counts are never negative, so a zero sum means no items and no children.
        assertEquals(0, grid.getAdapter().getItemCount() + grid.getChildCount());
    }
}
