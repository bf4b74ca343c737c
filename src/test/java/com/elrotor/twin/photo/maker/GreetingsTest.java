/*
 * Robolectric tests of the greetings flow, driven through real clicks: home opens the category
 * list, a row opens GreetingActivity, and its buttons and swipes move through
 * AppConstant.greetings, the static list of the current category's texts. NATIVE graphics mode
 * makes view rendering produce real pixels, so the shared JPEG can be decoded and measured.
 * Host.reset runs before each test, so no FileProvider or storage state carries over.
 */
package com.elrotor.twin.photo.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listeners.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GreetingsTest {
    @org.junit.Before
    public void setUp() {
        Host.reset();
    }

    private static void idle() {
        // Runs the work posted to the main looper during setup before anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static GreetingActivity openGreetings(int category) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.greetings).performClick();
        Intent toCategories = shadowOf(home).getNextStartedActivity();
        // Started activities are only recorded, so each next screen is built from the captured
        // intent, carrying its extras forward.
        assertEquals(GreetingCategoryActivity.class.getName(), toCategories.getComponent().getClassName());
        GreetingCategoryActivity categories = Robolectric.buildActivity(GreetingCategoryActivity.class, toCategories).setup().get();
        idle();
        // Dispatching the layout pass by hand fires the screen's global layout listener; the ad
        // unit check that follows depends on it.
        categories.adContainerView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("banner-unit", categories.adView.getAdUnitId());
        RecyclerView list = categories.recyclerView;
        String[] titles = categories.getResources().getStringArray(R.array.greeting_categories);
        // Every category title must be a child of the list, in array order, before the row at the
        // given index is tapped.
        assertEquals(titles.length, list.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i)).getText().toString());
        }
        list.getChildAt(category).performClick();
        Intent toGreetings = shadowOf(categories).getNextStartedActivity();
        assertEquals(GreetingActivity.class.getName(), toGreetings.getComponent().getClassName());
        GreetingActivity greeting = Robolectric.buildActivity(GreetingActivity.class, toGreetings).setup().get();
        idle();
        return greeting;
    }

    private static String shown(GreetingActivity a) {
        return a.greetingImage.getText().toString();
    }

    /** Home -> categories (all listed, banner once) -> a tap opens that category's first greeting. */
    @Test
    public void categoryTapOpensItsGreetingsWithBannersSetOnce() {
        // Index 2 is the good-morning category, so AppConstant.greetings must equal that array and
        // its first item is shown.
        GreetingActivity a = openGreetings(2);
        String[] items = a.getResources().getStringArray(R.array.greetings_good_morning);
        assertEquals(Arrays.asList(items), AppConstant.greetings);
        assertEquals(items[0], shown(a));
        assertEquals("banner-unit", a.adView.getAdUnitId());
        // A second layout pass must leave the unit id unchanged and the banner must have a size,
        // so a later layout keeps the first setup.
        a.adContainerView.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("banner-unit", a.adView.getAdUnitId());
        assertNotNull(a.adView.getAdSize());
    }

    /** Next wraps to the first of a reshuffled list, previous from the first goes to the last, reload restores. */
    @Test
    public void nextAndPreviousWrapAndReloadRestores() {
        GreetingActivity a = openGreetings(1);
        List<String> items = Arrays.asList(a.getResources().getStringArray(R.array.greetings_friendship));
        // The friendship list has three items, so the third next click passes the last index,
        // wraps to 0 and reshuffles the list in place.
        a.findViewById(R.id.next).performClick();
        assertEquals(items.get(1), shown(a));
        a.findViewById(R.id.next).performClick();
        assertEquals(items.get(2), shown(a));
        a.findViewById(R.id.next).performClick();
        assertEquals(0, a.currentIndex);
        // Sorting both sides compares them as multisets: the shuffle may reorder but must neither
        // drop nor add a greeting.
        assertEquals(sorted(items), sorted(AppConstant.greetings));
        assertEquals(AppConstant.greetings.get(0), shown(a));
        boolean reshuffled = !AppConstant.greetings.equals(items);
        // A shuffle can return the original order by chance, one in six for three items if it is
        // uniform; each extra round of items.size() clicks wraps and reshuffles again, so 21
        // matching tries has odds of one in 6 to the power 21.
        for (int i = 0; i < 20 && !reshuffled; i++) {
            for (int k = 0; k < items.size(); k++) a.findViewById(R.id.next).performClick();
            reshuffled = !AppConstant.greetings.equals(items);
        }
        assertTrue(reshuffled);
        assertEquals(0, a.currentIndex);
        // Previous at index 0 wraps to the last index, 2, of the shuffled list, and a second
        // previous shows the item before it.
        a.findViewById(R.id.previous).performClick();
        assertEquals(items.size() - 1, a.currentIndex);
        assertEquals(sorted(items), sorted(AppConstant.greetings));
        assertEquals(AppConstant.greetings.get(items.size() - 1), shown(a));
        a.findViewById(R.id.previous).performClick();
        assertEquals(AppConstant.greetings.get(items.size() - 2), shown(a));
        a.findViewById(R.id.reload).performClick();
        assertEquals(0, a.currentIndex);
        assertEquals(items, AppConstant.greetings);
        assertEquals(items.get(0), shown(a));
        // A leftward swipe, 300 to 100, shows the next greeting of the restored list and a
        // rightward one, 100 to 300, goes back.
        swipe(a, 300, 100);
        assertEquals(items.get(1), shown(a));
        swipe(a, 100, 300);
        assertEquals(items.get(0), shown(a));
    }

    private static void swipe(GreetingActivity a, float from, float to) {
        long t = android.os.SystemClock.uptimeMillis();
        // Action codes 0, 2 and 1 are ACTION_DOWN, ACTION_MOVE and ACTION_UP; y stays at 50 and
        // the move sits halfway along a 100-millisecond gesture.
        a.greetingImage.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, from, 50, 0));
        a.greetingImage.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, 2, (from + to) / 2, 50, 0));
        a.greetingImage.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, 1, to, 50, 0));
    }

    /** Share, WhatsApp and Facebook render greeting.jpg and send its URI; Facebook absent gives a toast. */
    @Test
    public void sharesRenderTheGreetingAndSendIt() throws Exception {
        GreetingActivity a = openGreetings(0);
        File jpg = new File(a.getCacheDir(), "greeting.jpg");
        Uri uri = a.getShareUri();
        int w = a.greetingImage.getWidth(), h = a.greetingImage.getHeight();
        assertTrue(w > 0 && h > 0);

        a.findViewById(R.id.share).performClick();
        byte[] bytes = Files.readAllBytes(jpg.toPath());
        Bitmap rendered = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(w, rendered.getWidth());
        assertEquals(h, rendered.getHeight());
        assertSend(shadowOf(a).getNextStartedActivity(), null, uri);

        shadowOf(a.getPackageManager()).installPackage(pkg("com.whatsapp"));
        // Deleting the file before each targeted share proves that every click renders it again.
        jpg.delete();
        a.findViewById(R.id.whatsapp).performClick();
        assertTrue(jpg.exists());
        assertSend(shadowOf(a).getNextStartedActivity(), "com.whatsapp", uri);

        a.findViewById(R.id.facebook).performClick();
        // With its package not installed, the second targeted button starts nothing and only shows
        // a toast.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Facebook is not installed in your mobile.", ShadowToast.getTextOfLatestToast());

        shadowOf(a.getPackageManager()).installPackage(pkg("com.facebook.katana"));
        jpg.delete();
        a.findViewById(R.id.facebook).performClick();
        assertTrue(jpg.exists());
        Intent fb = shadowOf(a).getNextStartedActivity();
        assertSend(fb, "com.facebook.katana", uri);
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        // The intent's text extra must also be the first item of the clipboard's primary clip.
        assertEquals(fb.getStringExtra(Intent.EXTRA_TEXT), clip.getPrimaryClip().getItemAt(0).getText().toString());
        // The copied-text toast appears only once the main looper is advanced by 3.5 seconds of
        // fake time.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The text for your greeting is copied"));
    }

    private static void assertSend(Intent sent, String pkg, Uri uri) {
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // A null package means the general share that any app may take; a targeted share names its
        // package.
        assertEquals(pkg, sent.getPackage());
        assertEquals(uri, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private static android.content.pm.PackageInfo pkg(String name) {
        // Only the package name is filled in, which is enough for the shadow package manager to
        // list the app as installed.
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = name;
        return info;
    }

    private static List<String> sorted(List<String> list) {
        // Sorts a copy, leaving AppConstant.greetings in the order the activity made.
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }
}
