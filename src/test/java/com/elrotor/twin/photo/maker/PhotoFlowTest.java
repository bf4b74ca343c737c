/*
 * Drives the twin-photo flow under Robolectric with native graphics: from the home screen to
 * camera or gallery, into the crop screen, then the editor and on to the sticker screen. Small
 * helpers build two-colour JPEGs, fake one- or two-pointer touches, and hand a started activity's
 * result back to its caller. Each test chains pick, camera, crop and done in the order the app
 * asks for them. Pixels are read through a rounding helper so JPEG noise does not break colour
 * checks.
 */
package com.elrotor.twin.photo.maker;

import static android.app.Activity.*;
import static android.graphics.Color.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import java.io.*;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoFlowTest {
    /**
     * The app writes photo.jpg, editortemp.jpg and temp2.jpg under this folder, and the tests
     * decode them from here.
     */
    private final File cache = RuntimeEnvironment.getApplication().getCacheDir();

    @Before
    public void setUp() {
        // Static state carries over between tests, so it is reset first. MAX_HEIGHT and imageFile
        // are static fields shared with the app, fixed here so output sizes and the copy target
        // are known.
        Host.reset();
        app.listeners.AppConstant.MAX_HEIGHT = 480;
        MainActivity.imageFile = new File(cache, "photo.jpg");
    }

    /**
     * Fills the image row by row, so index i lies in column i % w. With w = 120, columns 0 to 59
     * get left and 60 to 119 get right. Quality 100 keeps both halves near their colours.
     */
    private static byte[] jpeg(int w, int h, int left, int right) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = i % w < w / 2 ? left : right;
        var out = new ByteArrayOutputStream();
        Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    private static int at(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // Rounds each channel to 0 or 255 by integer division: 200 / 128 * 255 is 255 and 90 / 128
        // * 255 is 0. A slightly off JPEG red therefore still equals RED, and a dark pixel reads
        // as BLACK.
        return rgb(red(c) / 128 * 255, green(c) / 128 * 255, blue(c) / 128 * 255);
    }

    /**
     * xy holds one x,y pair per pointer, and pointer ids come from {0, 1}, so at most two pointers
     * are supported. Times are zero and precision is one.
     */
    private static void touch(View v, int action, float... xy) {
        var c = new PointerCoords[xy.length / 2];
        for (int i = 0; i < c.length; i++) {
            (c[i] = new PointerCoords()).x = xy[2 * i];
            c[i].y = xy[2 * i + 1];
        }
        v.dispatchTouchEvent(obtain(0, 0, action, c.length, new int[]{0, 1}, c, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Presses a button in the most recent dialog, the photo source chooser, and returns the
     * activity-for-result that press started, or null if it started none.
     */
    private static IntentForResult pick(Activity a, int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /**
     * Plays the camera app: it writes the photo to the URI the app put in the output extra, then
     * delivers code. The write comes first so the file is in place when the result arrives.
     * Returns whatever the app starts next, null when it starts nothing.
     */
    private static IntentForResult camera(Activity a, byte[] photo, int code) throws IOException {
        var cam = pick(a, R.id.camera).intent;
        try (var out = a.getContentResolver().openOutputStream(cam.getParcelableExtra("output"))) {
            out.write(photo);
        }
        shadowOf(a).receiveResult(cam, code, null);
        return shadowOf(a).getNextStartedActivityForResult();
    }

    private static void opened(Class<?> screen, Intent started) {
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    /**
     * Checks the target, then builds CropActivity with the caller's own intent so it sees the
     * extras the caller sent.
     */
    private static CropActivity crop(IntentForResult started) {
        opened(CropActivity.class, started.intent);
        return Robolectric.buildActivity(CropActivity.class, started.intent).setup().get();
    }

    /**
     * Presses done and forwards the crop's own result code to owner under the original request,
     * the way a finished activity reports back.
     */
    private static void done(Activity owner, IntentForResult started, CropActivity c) {
        c.findViewById(R.id.done).performClick();
        shadowOf(owner).receiveResult(started.intent, shadowOf(c).getResultCode(), null);
    }

    private static Bitmap shown(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    /**
     * The file is written before the activity is built: a 240 by 480 image, red on the left and
     * blue on the right.
     */
    private PhotoEditorActivity editor() throws IOException {
        Files.write(new File(cache, "editortemp.jpg").toPath(), jpeg(240, 480, RED, BLUE));
        return Robolectric.buildActivity(PhotoEditorActivity.class).setup().get();
    }

    @Test // home, camera, crop, drag, done saves editortemp.jpg, editor opens
    public void cameraCropOpensEditor() throws IOException {
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.twinphoto).performClick();
        var started = camera(main, jpeg(120, 240, RED, BLUE), RESULT_OK);
        var c = crop(started);
        assertNotNull(c.adView.getAdSize());
        // A 30 px drag to the right on the crop view.
        touch(c.photo, ACTION_DOWN, 100, 100);
        touch(c.photo, ACTION_MOVE, 130, 100);
        done(main, started, c);
        var out = BitmapFactory.decodeFile(cache + "/editortemp.jpg");
        // The saved image must be black at x = 10, then red and blue further right, which shows
        // the drag moved the content right.
        assertEquals(BLACK, at(out, 10, 240));
        assertEquals(RED, at(out, 60, 240));
        assertEquals(BLUE, at(out, 200, 240));
        opened(PhotoEditorActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test // a gallery pick is copied and cropped; cancels open nothing
    public void galleryPickAndCancels() throws IOException {
        var main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.twinphoto).performClick();
        // A cancelled camera result starts no crop, so null comes back.
        assertNull(camera(main, jpeg(8, 8, RED, RED), RESULT_CANCELED));
        var photo = jpeg(60, 120, GREEN, BLUE);
        var uri = Uri.parse("content://media/7");
        shadowOf(main.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo));
        // Three gallery results: cancelled with no data, OK with no URI, and OK with the
        // registered URI. Only the last has a photo to copy.
        for (Intent data : new Intent[]{null, new Intent(), new Intent().setData(uri)}) {
            main.findViewById(R.id.twinphoto).performClick();
            shadowOf(main).receiveResult(pick(main, R.id.gallery).intent, data == null ? RESULT_CANCELED : RESULT_OK, data);
        }
        // The copy must match byte for byte, with no re-encoding.
        assertArrayEquals(photo, Files.readAllBytes(MainActivity.imageFile.toPath()));
        var started = shadowOf(main).getNextStartedActivityForResult();
        // The green left half of the picked image shows at the crop view's top left.
        assertEquals(GREEN, at(shown(crop(started).photo), 10, 10));
        // Only the third pick started a crop.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        shadowOf(main).receiveResult(started.intent, RESULT_CANCELED, null);
        // After the crop is cancelled, the next plain start on record is a CropActivity, not the
        // editor.
        opened(CropActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test // mirror, drag both, reset, swap, next saves temp2.jpg
    public void editorMovesSwapsRenders() throws IOException {
        var e = editor();
        Bitmap one = shown(e.photo1View), two = shown(e.photo2View);
        // The two views hold mirror images on a 240-wide bitmap: column x of one equals column 239
        // - x of the other, sampled every 7 columns along row 100.
        for (int x = 0; x < 240; x += 7) assertEquals(one.getPixel(x, 100), two.getPixel(239 - x, 100));
        assertNotNull(e.adView.getAdSize());
        // One drag on the frame moves both photos together: (100, 100) to (120, 110) gives a
        // translation of 20, 10 on each matrix.
        touch(e.frame, ACTION_DOWN, 100, 100);
        touch(e.frame, ACTION_MOVE, 120, 110);
        var moved = new Matrix();
        moved.setTranslate(20, 10);
        assertEquals(moved, e.photo1View.getImageMatrix());
        assertEquals(moved, e.photo2View.getImageMatrix());
        e.findViewById(R.id.reset).performClick();
        assertTrue(e.photo1View.getImageMatrix().isIdentity() && e.photo2View.getImageMatrix().isIdentity());
        e.findViewById(R.id.swap).performClick();
        // Swap exchanges the bitmap instances themselves.
        assertSame(two, shown(e.photo1View));
        e.findViewById(R.id.next).performClick();
        // The samples fit two 240-wide halves side by side. After the swap the left half is the
        // mirrored image (blue then red) and the right half is the original (red then blue), so x
        // = 10 is blue, 250 is red and 470 is blue.
        var twin = BitmapFactory.decodeFile(cache + "/temp2.jpg");
        assertEquals(BLUE, at(twin, 10, 240));
        assertEquals(RED, at(twin, 250, 240));
        assertEquals(BLUE, at(twin, 470, 240));
        opened(StickerActivity.class, shadowOf(e).getNextStartedActivity());
    }

    @Test // change photo: camera, crop with pinch and turn, reload both; a cancelled crop keeps them
    public void changePhotoReloadsBoth() throws IOException {
        var e = editor();
        var before = e.photo1Bitmap;
        e.findViewById(R.id.changephoto).performClick();
        var started = camera(e, jpeg(120, 240, GREEN, GREEN), RESULT_OK);
        // A cancelled crop result must leave the same photo1Bitmap instance in place.
        shadowOf(e).receiveResult(started.intent, RESULT_CANCELED, null);
        assertSame(before, e.photo1Bitmap);
        // The crop screen is still built afterwards from the same request intent.
        var c = crop(started);
        var want = new Matrix(c.photo.getImageMatrix());
        // The two pointers start 40 px apart on a horizontal line centred at (120, 240). They move
        // to 80 px apart on a vertical line with the same centre. The span doubles and the angle
        // turns 90 degrees, so the expected matrix is the start matrix scaled by 2, then rotated
        // 90, both about that centre.
        touch(c.photo, ACTION_DOWN, 100, 240);
        touch(c.photo, ACTION_POINTER_2_DOWN, 100, 240, 140, 240);
        touch(c.photo, ACTION_MOVE, 120, 200, 120, 280);
        want.postScale(2, 2, 120, 240);
        want.postRotate(90, 120, 240);
        assertEquals(want, c.photo.getImageMatrix());
        done(e, started, c);
        // Both views reload from the new all-green photo.
        assertEquals(GREEN, at(shown(e.photo1View), 200, 100));
        assertEquals(GREEN, at(shown(e.photo2View), 200, 100));
    }
}
