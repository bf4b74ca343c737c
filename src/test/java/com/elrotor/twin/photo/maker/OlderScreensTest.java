package com.elrotor.twin.photo.maker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elrotor.cropimage.CropImage;
import com.twin.photo.app.helpers.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderScreensTest {
    private File folder;

    @Before
    public void setUp() {
        MainActivity.screenWidth = 100;
        MainActivity.imageFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Utils.selectedBitmap = twoColors(50, 100, Color.RED, Color.BLUE);
        folder = new File(Environment.getExternalStorageDirectory(), "TwinPhotoMaker");
        folder.mkdirs();
        for (File f : folder.listFiles()) f.delete();
    }

    private static Bitmap twoColors(int w, int h, int left, int right) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(left);
        new Canvas(b).drawRect(w / 2f, 0, w, h, paint(right));
        return b;
    }

    private static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    private static File jpeg(File file, Bitmap b, long modified) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /** The colour at x, y of the bitmap an ImageView shows, as "red", "blue" or "green". */
    private static String color(ImageView view, int x, int y) {
        int p = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
        int r = Color.red(p), g = Color.green(p), b = Color.blue(p);
        return r > 200 && g < 60 && b < 60 ? "red" : b > 200 && r < 60 && g < 60 ? "blue" : g > 200 && r < 60 && b < 60 ? "green" : "other";
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SecondActivity second() {
        SecondActivity a = Robolectric.buildActivity(SecondActivity.class).setup().get();
        idle();
        return a;
    }

    @Test
    public void secondShowsPhotoAndMirrorAndFlipSwapsThem() {
        SecondActivity a = second();
        assertEquals("red", color(SecondActivity.originalView, 5, 50));
        assertEquals("blue", color(SecondActivity.originalView, 45, 50));
        assertEquals("blue", color(SecondActivity.flippedView, 5, 50));
        assertEquals("red", color(SecondActivity.flippedView, 45, 50));
        a.findViewById(R.id.flip).performClick();
        assertEquals("blue", color(SecondActivity.originalView, 5, 50));
        assertEquals("red", color(SecondActivity.flippedView, 5, 50));
    }

    @Test
    public void refreshResetsTheMatricesAfterADrag() {
        SecondActivity a = second();
        View frame = a.findViewById(R.id.frame);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 30, 40, 0));
        Matrix moved = new Matrix();
        moved.setTranslate(20, 30);
        assertEquals(moved, SecondActivity.originalView.getImageMatrix());
        assertEquals(moved, SecondActivity.flippedView.getImageMatrix());
        a.findViewById(R.id.refresh).performClick();
        assertTrue(SecondActivity.originalView.getImageMatrix().isIdentity());
        assertTrue(SecondActivity.flippedView.getImageMatrix().isIdentity());
    }

    @Test
    public void saveWritesAJpegIntoTheAppFolder() throws Exception {
        second().findViewById(R.id.save).performClick();
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("TwinPhoto\\d+\\.jpg"));
        byte[] bytes = Files.readAllBytes(saved[0].toPath());
        assertEquals((byte) 0xFF, bytes[0]);
        assertEquals((byte) 0xD8, bytes[1]);
    }

    @Test
    public void cameraPhotoIsCroppedAndShown() throws Exception {
        SecondActivity a = second();
        a.findViewById(R.id.changephoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.camera).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2, camera.requestCode);
        jpeg(MainActivity.imageFile, twoColors(200, 300, Color.GREEN, Color.BLUE), 0);
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertEquals("green", color(SecondActivity.originalView, 5, 50));
        assertEquals("blue", color(SecondActivity.flippedView, 5, 50));
    }

    @Test
    public void galleryPickIsCopiedIntoTheImageFileAndCropped() throws Exception {
        SecondActivity a = second();
        a.showPhotoDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery).performClick();
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        File picked = jpeg(new File(a.getCacheDir(), "picked.jpg"), twoColors(20, 30, Color.GREEN, Color.RED), 0);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(MainActivity.imageFile.toPath()));
        assertEquals(3, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void secondWithoutAPhotoFinishes() {
        Utils.selectedBitmap = null;
        assertTrue(second().isFinishing());
    }

    private GalleryActivity gallery() {
        GalleryActivity a = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        idle();
        return a;
    }

    private GalleryActivity galleryOfThree() throws Exception {
        Bitmap b = twoColors(800, 1200, Color.RED, Color.BLUE);
        jpeg(new File(folder, "TwinPhoto1000.jpg"), b, 5_000_000);
        jpeg(new File(folder, "TwinPhoto2000.jpg"), b, 5_000_000);
        jpeg(new File(folder, "TwinPhoto3000.jpg"), b, 1_000_000);
        new File(folder, "notes.txt").createNewFile();
        return gallery();
    }

    @Test
    public void galleryListsTheJpegsNewestFirstThenByNameDescending() throws Exception {
        assertEquals(Arrays.asList("TwinPhoto2000.jpg", "TwinPhoto1000.jpg", "TwinPhoto3000.jpg"),
                GalleryActivity.getImageNames(galleryOfThree()));
    }

    @Test
    public void shareSendsTheSelectedImageThroughAChooser() throws Exception {
        GalleryActivity a = galleryOfThree();
        a.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://" + MainActivity.AUTHORITY + "/external/TwinPhotoMaker/TwinPhoto2000.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void setWallpaperSetsASampledImage() throws Exception {
        GalleryActivity a = galleryOfThree();
        a.findViewById(R.id.setwall).performClick();
        Bitmap wall = shadowOf(WallpaperManager.getInstance(a)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wall);
        assertTrue(wall.getWidth() < 800);
        assertEquals("Set image as wallpaper.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileAndTheItemUntilNoneAreLeft() throws Exception {
        GalleryActivity a = galleryOfThree();
        GalleryActivity.setPosition(a, 2);
        a.findViewById(R.id.delete).performClick();
        assertFalse(new File(folder, "TwinPhoto3000.jpg").exists());
        assertEquals(2, GalleryActivity.getAdapter(a).getCount());
        assertEquals(1, GalleryActivity.getPosition(a));
        a.findViewById(R.id.delete).performClick();
        a.findViewById(R.id.delete).performClick();
        assertEquals(0, GalleryActivity.getAdapter(a).getCount());
        assertEquals(1, folder.list().length);
        assertEquals("Present there is no files.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyGalleryToastsAndClosingTheAdFinishesIt() {
        GalleryActivity a = gallery();
        assertEquals("Present there is no files.", ShadowToast.getTextOfLatestToast());
        a.interstitialAd.getAdListener().onAdClosed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void feedbackLoadsTheUrlAndClosesTheProgressOrShowsTheError() {
        Robolectric.buildActivity(MainActivity.class).setup();
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        WebView web = FeedbackActivity.getWebView(a);
        assertEquals("https://apps.example/app/feedback.php?appname=Twin Photo Maker", shadowOf(web).getLastLoadedUrl());
        assertTrue(FeedbackActivity.getProgressDialog(a).isShowing());
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertFalse(FeedbackActivity.getProgressDialog(a).isShowing());
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "x");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("net::ERR_NAME_NOT_RESOLVED", shadowOf(alert).getMessage());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alert.isShowing());
    }
}
