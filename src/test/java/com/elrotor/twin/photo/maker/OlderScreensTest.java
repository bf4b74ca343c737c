/*
 * Robolectric tests of the twin editor SecondActivity with its camera, gallery-pick and crop round
 * trips, of the saved-photo gallery and of the feedback page. These screens share state through
 * statics, so setUp fixes them before each test: a 100-pixel screen width, the camera file in the
 * cache folder, a 50 by 100 red-and-blue photo, and the TwinPhotoMaker folder under external
 * storage. Helpers build two-coloured bitmaps and JPEGs, and halves reads back the colour of each
 * half of a shown bitmap.
 */
package com.elrotor.twin.photo.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.webkit.*;
import android.widget.ImageView;
import com.elrotor.cropimage.CropImage;
import com.twin.photo.app.helpers.Utils;
import java.io.*;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, e.g. for the mirror
public class OlderScreensTest {
    private File folder;

    @Before
    public void setUp() throws Exception {
        MainActivity.screenWidth = 100;
        MainActivity.imageFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Utils.selectedBitmap = twoColors(50, 100, Color.RED, Color.BLUE);
        folder = new File(Environment.getExternalStorageDirectory(), "TwinPhotoMaker");
        folder.mkdirs();
        Host.reset();
    }

    private static Bitmap twoColors(int w, int h, int left, int right) {
        int[] c = new int[w * h];
        // i % w is the column, so columns below w/2 get the left colour: for w = 50, columns 0 to
        // 24 are left and 25 to 49 right.
        for (int i = 0; i < c.length; i++) c[i] = i % w < w / 2 ? left : right;
        return Bitmap.createBitmap(c, w, h, Bitmap.Config.ARGB_8888);
    }

    private static File jpeg(File file, Bitmap b) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The file is returned so a caller can chain setLastModified or pass it on as the picked
        // image.
        return file;
    }

    /** Colours of the shown bitmap's halves, e.g. "RB": red, blue. */
    private static String halves(ImageView view) {
        String s = "";
        // Columns 5 and 45 fall in the two halves of a 50-pixel-wide bitmap and row 50 lies inside
        // a 100-pixel-tall one; a channel above 200 names the colour, anything else gives a
        // question mark.
        for (int x : new int[]{5, 45}) {
            int p = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, 50);
            s += Color.red(p) > 200 ? "R" : Color.green(p) > 200 ? "G" : Color.blue(p) > 200 ? "B" : "?";
        }
        return s;
    }

    private static String twin() {
        // Photo halves, a space, then mirror halves: the starting photo reads as RB BR.
        return halves(SecondActivity.originalView) + " " + halves(SecondActivity.flippedView);
    }

    private static <T extends Activity> T start(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    @Test
    public void showsPhotoAndMirrorAndFlipSwapsThem() {
        SecondActivity a = start(SecondActivity.class);
        assertEquals("RB BR", twin());
        a.findViewById(R.id.flip).performClick();
        assertEquals("BR RB", twin());
    }

    @Test
    public void refreshResetsTheMatricesAfterADrag() {
        SecondActivity a = start(SecondActivity.class);
        View frame = a.findViewById(R.id.frame);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A one-finger drag from (10,10) to (30,40) must move the mirror's matrix by exactly
        // (20,30), with no scaling.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 30, 40, 0));
        Matrix moved = new Matrix();
        moved.setTranslate(20, 30);
        assertEquals(moved, SecondActivity.flippedView.getImageMatrix());
        a.findViewById(R.id.refresh).performClick();
        assertTrue(SecondActivity.flippedView.getImageMatrix().isIdentity());
    }

    @Test
    public void saveWritesAJpegIntoTheAppFolder() throws Exception {
        start(SecondActivity.class).findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        // Saved names are TwinPhoto, digits, .jpg, and the first two bytes, FF D8, are the JPEG
        // start-of-image marker.
        assertTrue(saved[0].getName().matches("TwinPhoto\\d+\\.jpg"));
        try (InputStream in = new FileInputStream(saved[0])) {
            assertEquals(0xFFD8, in.read() << 8 | in.read());
        }
    }

    @Test
    public void cameraPhotoIsCroppedAndReloadsBothHalves() throws Exception {
        SecondActivity a = start(SecondActivity.class);
        a.findViewById(R.id.changephoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        // Action and request code are joined so one assertion checks both: the image-capture
        // action with code 2.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE + 2, camera.intent.getAction() + camera.requestCode);
        // Writes the picture the camera app would leave in MainActivity.imageFile, green on the
        // left and blue on the right.
        jpeg(MainActivity.imageFile, twoColors(200, 300, Color.GREEN, Color.BLUE));
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // The crop screen is created from the request's intent and its result code and data are
        // fed back, so SecondActivity reloads both halves from the cropped image as green-blue and
        // blue-green.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImage.class, crop.intent).create().get());
        shadowOf(a).receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        assertEquals("GB BG", twin());
    }

    @Test
    public void galleryPickIsCopiedIntoTheImageFileAndCropped() throws Exception {
        SecondActivity a = start(SecondActivity.class);
        a.showPhotoDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK + 1, pick.intent.getAction() + pick.requestCode);
        File picked = jpeg(new File(a.getCacheDir(), "picked.jpg"), twoColors(20, 30, Color.GREEN, Color.RED));
        // The pick arrives as a file URI in the result data; equal lengths show it was copied into
        // MainActivity.imageFile before the crop starts with code 3.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(picked.length(), MainActivity.imageFile.length());
        assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void withoutAPhotoSecondFinishes() {
        Utils.selectedBitmap = null;
        assertTrue(start(SecondActivity.class).isFinishing());
    }

    private GalleryActivity galleryOfThree() throws Exception {
        Bitmap b = twoColors(800, 1200, Color.RED, Color.BLUE);
        // Two files share the newer time and one is older; 800 by 1200 pixels gives the wallpaper
        // decode something to sample down, and notes.txt checks that non-JPEG files are left out.
        jpeg(new File(folder, "TwinPhoto1000.jpg"), b).setLastModified(5_000_000);
        jpeg(new File(folder, "TwinPhoto2000.jpg"), b).setLastModified(5_000_000);
        jpeg(new File(folder, "TwinPhoto3000.jpg"), b).setLastModified(1_000_000);
        new File(folder, "notes.txt").createNewFile();
        return start(GalleryActivity.class);
    }

    @Test
    public void galleryListsJpegsNewestFirstThenByNameDescending() throws Exception {
        // Newest first, then by name descending: 2000 and 1000 tie at 5,000,000 ms, and 3000 at
        // 1,000,000 ms comes last.
        assertEquals(Arrays.asList("TwinPhoto2000.jpg", "TwinPhoto1000.jpg", "TwinPhoto3000.jpg"),
                GalleryActivity.getImageNames(galleryOfThree()));
    }

    @Test
    public void shareSendsTheSelectedImageThroughAChooser() throws Exception {
        GalleryActivity a = galleryOfThree();
        a.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER + Intent.ACTION_SEND + "image/jpeg", chooser.getAction() + send.getAction() + send.getType());
        // The default position 0 selects TwinPhoto2000.jpg, and its URI puts the provider's
        // external path name before the folder and file name.
        assertEquals("content://" + MainActivity.AUTHORITY + "/external/TwinPhotoMaker/TwinPhoto2000.jpg",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertNotEquals(0, send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void setWallpaperSetsASampledImage() throws Exception {
        Host.Wallpaper.wallpaper = null;
        galleryOfThree().findViewById(R.id.setwall).performClick();
        // With the 100-pixel screen width from setUp, the 800-pixel-wide image must be decoded
        // smaller.
        assertTrue(Host.Wallpaper.wallpaper.getWidth() < 800);
        assertEquals("Set image as wallpaper.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesFileAndItemUntilNoneAreLeft() throws Exception {
        GalleryActivity a = galleryOfThree();
        // Starting at the last index checks the clamp: once TwinPhoto3000.jpg is gone two items
        // remain and the position moves from 2 to 1.
        GalleryActivity.setPosition(a, 2);
        View delete = a.findViewById(R.id.delete);
        delete.performClick();
        assertFalse(new File(folder, "TwinPhoto3000.jpg").exists());
        assertEquals(2, GalleryActivity.getAdapter(a).getCount());
        assertEquals(1, GalleryActivity.getPosition(a));
        delete.performClick();
        // These clicks delete at position 1 and then 0; only the non-JPEG file is left in the
        // folder and the empty-list toast appears.
        delete.performClick();
        assertEquals(0, GalleryActivity.getAdapter(a).getCount());
        assertArrayEquals(new String[]{"notes.txt"}, folder.list());
        assertEquals("Present there is no files.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyGalleryToastsAndClosingTheAdFinishesIt() {
        GalleryActivity a = start(GalleryActivity.class);
        assertEquals("Present there is no files.", ShadowToast.getTextOfLatestToast());
        // The listener is taken from the ad and called directly, as the ad does when its
        // full-screen view closes.
        a.interstitialAd.getAdListener().onAdClosed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackLoadsTheUrlAndClosesTheProgressOrShowsTheError() {
        start(MainActivity.class); // sets Utils.appName
        FeedbackActivity a = start(FeedbackActivity.class);
        WebView web = FeedbackActivity.getWebView(a);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded address carries Utils.appName as its appname query value.
        assertEquals("https://apps.example/app/feedback.php?appname=Twin Photo Maker", url);
        assertTrue(FeedbackActivity.getProgressDialog(a).isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client is called directly with a page finish and then a host-lookup error, which
        // must close the progress dialog and then show the alert with the error description.
        client.onPageFinished(web, url);
        assertFalse(FeedbackActivity.getProgressDialog(a).isShowing());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Error net::ERR_NAME_NOT_RESOLVED", shadowOf(alert).getTitle() + " " + shadowOf(alert).getMessage());
    }
}
