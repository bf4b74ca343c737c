/*
 * Robolectric tests that run the photo editor through to StickerActivity and check the sticker and
 * letter panels, adding stickers, and saving the framed photo through a fake media provider. The
 * happy-path test needs its steps in order: set AppConstant.MAX_HEIGHT, register the provider,
 * write the input JPEG, then start the activities. Both tests check that a save locks the
 * StickerView and that the lock is lifted afterwards. The happy path checks the saved JPEG's size
 * and pixels; the second test checks that a failed save shows a toast and opens nothing.
 */
package com.elrotor.twin.photo.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elrotor.stickerview.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.listeners.AppConstant;

/**
 * NATIVE graphics give Bitmaps real pixels, so JPEG encoding and decoding, sameAs and getPixel
 * work, and the pixel assertions depend on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    /**
     * Stands in for the provider behind the "media" authority. insert picks a file from
     * RELATIVE_PATH and DISPLAY_NAME, openFile opens it in the mode asked, and query reports its
     * path, so only one saved file is tracked at a time.
     */
    public static class FakeMedia extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself. openFile and query
         * assume an insert came first, since before that this is null.
         */
        static File file;

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues v) {
            // The root is the parent of the public Pictures folder. A RELATIVE_PATH that begins
            // with that folder therefore lands inside it, which the later check on the ELROTOR
            // folder expects.
            File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile();
            File dir = new File(root, v.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
            // The folders must exist before openFile opens the file in a write mode.
            dir.mkdirs();
            file = new File(dir, v.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
            // The id is always 1 and is never read back, because openFile and query ignore the uri
            // and use the static file.
            return ContentUris.withAppendedId(uri, 1);
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // A single row with only the _data column, whatever projection or selection was asked
            // for.
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            c.addRow(new Object[] {file.getPath()});
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Down time and event time are both now, and meta state is 0. Dispatching through the view
     * runs its intercept and touch handling as a real touch would. recycle hands the event back to
     * the pool once it has been delivered.
     */
    private static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * DOWN then UP at the same point with no MOVE between, which is enough for a click.
     */
    private static void tap(View v, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, x, y);
        touch(v, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Runs everything queued on the main looper, so posted work has taken effect before the next
     * assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first idle lets the RecyclerView lay out its cells before it is read. The second lets
     * work posted by the tap on the first cell's centre complete.
     */
    private static void tapCell(StickerActivity a, int recyclerId) {
        idle();
        RecyclerView rv = a.findViewById(recyclerId);
        assertTrue(rv.getChildCount() > 0);
        View cell = rv.getChildAt(0);
        tap(cell, cell.getWidth() / 2f, cell.getHeight() / 2f);
        idle();
    }

    @Test
    public void stickersAreAddedEditedAndTheFrameSaved() throws Exception {
        // The screen width becomes MAX_HEIGHT before any activity starts, and the test uses it as
        // the side of the square input and of the expected output.
        AppConstant.MAX_HEIGHT = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int side = AppConstant.MAX_HEIGHT;
        // Registers FakeMedia under "media", the MediaStore authority, so resolver calls on
        // MediaStore uris reach it.
        Robolectric.setupContentProvider(FakeMedia.class, "media");
        Bitmap blue = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // Quality 100 keeps the blue as close to pure as JPEG allows.
        try (FileOutputStream out = new FileOutputStream(new File(cache, "editortemp.jpg"))) {
            blue.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
        editor.findViewById(R.id.next).performClick();
        // Pops the intent the next click recorded, which must name StickerActivity.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(StickerActivity.class.getName(), next.getComponent().getClassName());
        // The controller is kept so the lifecycle can be driven again at the end, and the intent
        // passes the editor's extras on.
        ActivityController<StickerActivity> c = Robolectric.buildActivity(StickerActivity.class, next).setup();
        StickerActivity a = c.get();
        idle();
        assertEquals(a.getString(R.string.admob_banner_id), a.adView.getAdUnitId());
        assertNotNull(a.adView.getAdSize());

        Bitmap shown = ((BitmapDrawable) a.photo.getBackground()).getBitmap();
        // sameAs compares size, config and every pixel, so the background must be exactly the
        // decode of temp2.jpg.
        assertTrue(shown.sameAs(BitmapFactory.decodeFile(new File(cache, "temp2.jpg").getPath())));

        a.stickerBtn.performClick();
        assertEquals(View.VISIBLE, a.stickerLayout.getVisibility());
        assertEquals(View.GONE, a.alphabetLayout.getVisibility());
        a.alphabetBtn.performClick();
        assertEquals(View.GONE, a.stickerLayout.getVisibility());
        assertEquals(View.VISIBLE, a.alphabetLayout.getVisibility());
        // With no stickers yet, a tap near the top-left corner reaches layoutforsaving itself, and
        // that closes the open panel.
        tap(a.layoutforsaving, 5, 5);
        idle();
        assertEquals(View.GONE, a.alphabetLayout.getVisibility());

        StickerView sv = a.stickerview;
        a.stickerBtn.performClick();
        // Tapping the first cell must add exactly one sticker and close the sticker panel.
        tapCell(a, R.id.stickerRecyclerview);
        assertEquals(1, sv.getStickerCount());
        assertEquals(View.GONE, a.stickerLayout.getVisibility());
        a.alphabetBtn.performClick();
        tapCell(a, R.id.alphabetRecyclerview);
        assertEquals(2, sv.getStickerCount());

        a.saveBtn.performClick();
        idle();
        // The locked StickerView draws no border or icons, so they stay out of the saved image.
        assertTrue(sv.getLocked());
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        File saved = new File(photo.getStringExtra("path"));
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ELROTOR");
        assertEquals(dir, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(side, jpeg.getWidth());
        assertEquals(side, jpeg.getHeight());
        // Blue is 255 within 8, to allow for JPEG loss. At pixel (3,3), near the corner, the photo
        // should still show through.
        assertEquals(255, Color.blue(jpeg.getPixel(3, 3)), 8);
        int mid = jpeg.getPixel(side / 2, side / 2);
        // Both stickers are centred, so the middle pixel must be covered by them (mostly red with
        // little blue) rather than by the blue photo.
        assertTrue(Color.red(mid) > 200 && Color.blue(mid) < 60);

        // Stopping and resuming again must leave the StickerView unlocked so editing can go on.
        c.pause().stop().restart().start().resume();
        assertFalse(sv.getLocked());
    }

    @Test
    public void aFailedSaveUnlocksTheStickersAndSaysSo() {
        StickerActivity a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // A zero width and height leave nothing to capture, and this test expects the save to fail
        // on that.
        a.layoutforsaving.layout(0, 0, 0, 0);
        a.saveBtn.performClick();
        assertFalse(a.stickerview.getLocked());
        assertEquals("Unable to save the image.", ShadowToast.getTextOfLatestToast());
        // null here means no activity was started after the failure.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
