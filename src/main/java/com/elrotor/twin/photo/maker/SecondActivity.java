/*
 * Shows one photo beside its mirror image to form a twin picture and saves the composed frame as a
 * JPEG in a folder on external storage. onCreate starts from Utils.selectedBitmap, scales it to
 * half the screen width by the full width, and builds the flipped copy with a -1,1 scale matrix.
 * The photo can be replaced through a dialog offering camera or gallery. Both paths end in
 * CropImage, and onActivityResult rebuilds both bitmaps from MainActivity.imageFile. Helper
 * listeners for flip, refresh, save and change-photo act on the shared bitmaps, the touch handler
 * and the dialog through the static getters and setters.
 */
package com.elrotor.twin.photo.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.elrotor.cropimage.CropImage;
import com.twin.photo.app.helpers.CameraClickListener;
import com.twin.photo.app.helpers.ChangePhotoClickListener;
import com.twin.photo.app.helpers.FlipClickListener;
import com.twin.photo.app.helpers.GalleryPickClickListener;
import com.twin.photo.app.helpers.RefreshClickListener;
import com.twin.photo.app.helpers.SaveClickListener;
import com.twin.photo.app.helpers.TouchHandler;
import com.twin.photo.app.helpers.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SecondActivity extends Activity {

    /**
     * Static, so these hold the views of the most recently created instance until it is destroyed.
     */
    public static ImageView originalView;
    public static ImageView flippedView;

    public AdView adView;
    public Button changePhotoButton;
    public Button flipButton;
    public File folder;
    public FrameLayout frame;
    public Bitmap flippedBitmap;
    /**
     * Mirror matrix, rebuilt each time a new original is loaded.
     */
    public Matrix flipMatrix;
    public Bitmap originalBitmap;
    public Button refreshButton;
    public Button saveButton;
    public FrameLayout totalFrame;
    public TouchHandler touchHandler;
    /**
     * Only reached through getTempBitmap and setTempBitmap.
     */
    public Bitmap tempBitmap;
    public Dialog photoDialog;

    public static Bitmap getTempBitmap(SecondActivity activity) {
        return activity.tempBitmap;
    }

    public static Bitmap setTempBitmap(SecondActivity activity, Bitmap bitmap) {
        activity.tempBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getOriginalBitmap(SecondActivity activity) {
        return activity.originalBitmap;
    }

    public static Bitmap setOriginalBitmap(SecondActivity activity, Bitmap bitmap) {
        activity.originalBitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getFlippedBitmap(SecondActivity activity) {
        return activity.flippedBitmap;
    }

    public static Bitmap setFlippedBitmap(SecondActivity activity, Bitmap bitmap) {
        activity.flippedBitmap = bitmap;
        return bitmap;
    }

    public static TouchHandler getTouchHandler(SecondActivity activity) {
        return activity.touchHandler;
    }

    public static void save(SecondActivity activity) {
        activity.saveImage();
    }

    public static Dialog getPhotoDialog(SecondActivity activity) {
        return activity.photoDialog;
    }

    /**
     * Writes whatever totalFrame currently draws, including any moves made through the touch
     * handler, to a new file in folder.
     */
    public final void saveImage() {
        try {
            // The cache is enabled first so getDrawingCache renders the frame; without it the call
            // can return null. It is disabled again whether or not the write succeeds.
            this.totalFrame.setDrawingCacheEnabled(true);
            Bitmap bitmap = totalFrame.getDrawingCache();
            // A timestamp in milliseconds keeps names distinct, for example the filename string +
            // "1700000000000.jpg". folder must already exist, which onCreate makes sure of.
            File photo = new File(folder.getAbsolutePath(), getResources().getString(R.string.filename) + String.valueOf(System.currentTimeMillis()) + ".jpg");
            if (!photo.exists()) {
                try {
                    // A failure here is only printed; the FileOutputStream below still tries to
                    // create the file, and if that fails the outer catch shows the toast.
                    photo.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // JPEG at quality 75. A null drawing cache throws here and ends in the same toast.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            } finally {
                this.totalFrame.setDrawingCacheEnabled(false);
            }
        } catch (Exception e) {
            Toast.makeText(this, "Unable to save the image.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is kept in photoDialog so getPhotoDialog can return it. The listeners are
     * attached after show, and findViewById works then because the content view is already set.
     */
    public void showPhotoDialog() {
        try {
            this.photoDialog = new Dialog(this);
            this.photoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.photoDialog.setContentView(R.layout.photodialog);
            this.photoDialog.show();
            this.photoDialog.findViewById(R.id.camera).setOnClickListener(new CameraClickListener(this));
            this.photoDialog.findViewById(R.id.gallery).setOnClickListener(new GalleryPickClickListener(this));
        } catch (Exception e) {
        }
    }

    /**
     * Sends MainActivity.imageFile to CropImage with a 2:3 aspect; request code 3 brings the
     * result back to case 3 of onActivityResult.
     */
    public final void startCropImage() {
        try {
            Intent intent = new Intent(this, CropImage.class);
            intent.putExtra("image-path", MainActivity.imageFile.getPath());
            intent.putExtra("scale", true);
            intent.putExtra("aspectX", 2);
            intent.putExtra("aspectY", 3);
            startActivityForResult(intent, 3);
        } catch (Exception e) {
        }
    }

    /**
     * Request codes: 1 is a gallery pick, 2 a camera shot written to MainActivity.imageFile, and 3
     * the crop result. Cancelled results and a missing crop path return early, so super is not
     * called for them.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(resultCode != RESULT_OK)
            return;
        try
        {
            switch(requestCode)
            {
                case 1:
                    // Copies the picked content into MainActivity.imageFile so that camera and
                    // gallery both end with the image in one file. A null data throws and shows
                    // the error toast.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(MainActivity.imageFile)) {
                        if(!MainActivity.imageFile.exists())
                            MainActivity.imageFile.createNewFile();
                        Utils.copyStream(inputStream, fileOutputStream);
                    }
                    // the picked image is now in the image file and is cropped like a camera photo
                case 2:
                    startCropImage();
                    break;

                case 3:
                    // Only used as a signal: the bitmap is then decoded from
                    // MainActivity.imageFile, not from this path.
                    String s1 = data.getStringExtra("image-path");
                    if(s1 == null)
                        return;
                    Utils.selectedBitmap = BitmapFactory.decodeFile(MainActivity.imageFile.getAbsolutePath());
                    if(Utils.selectedBitmap != null)
                    {
                        originalBitmap = Utils.selectedBitmap;
                        // Example: with a 1080 px screen each half becomes 540x1080, so the two
                        // halves together fill the width.
                        originalBitmap = Bitmap.createScaledBitmap(originalBitmap, MainActivity.screenWidth / 2, MainActivity.screenWidth, true);
                        flipMatrix = new Matrix();
                        flipMatrix.setScale(-1, 1);
                        flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), flipMatrix, true);
                        originalView.setImageBitmap(originalBitmap);
                        flippedView.setImageBitmap(flippedBitmap);
                        // Resets the touch handler so the new image pair starts without the old
                        // moves.
                        touchHandler.reset();
                    }
                    else
                        Toast.makeText(getBaseContext(), "Unable to get image try agin.", Toast.LENGTH_LONG).show();
                    break;
            }
        }
        catch(Exception e) {
            Toast.makeText(getBaseContext(), "Unable to get image try agin.", Toast.LENGTH_LONG).show();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_second);
            adView = findViewById(R.id.adView);
            AdRequest adRequest;
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            originalView = findViewById(R.id.imageview1);
            flippedView = findViewById(R.id.imageview2);
            totalFrame = findViewById(R.id.totalFrameLayout);
            frame = findViewById(R.id.frame);
            flipButton = findViewById(R.id.flip);
            changePhotoButton = findViewById(R.id.changephoto);
            refreshButton = findViewById(R.id.refresh);
            saveButton = findViewById(R.id.save);

            // Without a bitmap from the previous screen the activity finishes, but finish() does
            // not return, so the listeners and the folder below are still set up.
            if (Utils.selectedBitmap != null) {
                originalBitmap = Utils.selectedBitmap;
                originalBitmap = Bitmap.createScaledBitmap(originalBitmap, MainActivity.screenWidth / 2, MainActivity.screenWidth, true);
                this.flipMatrix = new Matrix();
                this.flipMatrix.setScale(-1.0f, 1.0f);
                this.flippedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), this.flipMatrix, true);
                originalView.setImageBitmap(originalBitmap);
                flippedView.setImageBitmap(this.flippedBitmap);
            } else {
                finish();
            }
            // One touch handler serves the whole frame; onActivityResult resets this same
            // instance.
            touchHandler = new TouchHandler();
            frame.setOnTouchListener(touchHandler);
            flipButton.setOnClickListener(new FlipClickListener(this));
            changePhotoButton.setOnClickListener(new ChangePhotoClickListener(this));
            refreshButton.setOnClickListener(new RefreshClickListener(this));
            saveButton.setOnClickListener(new SaveClickListener(this));

            folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.foldername));
            // Made here so that saveImage can write into the folder without checking for it.
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The banner is destroyed before the superclass call, and only when it was found in onCreate.
     */
    public void onDestroy() {
        try {
            if (this.adView != null) {
                this.adView.destroy();
            }
        } catch (Exception e) {
        }
        // The static views let go of this instance's views, unless a newer instance holds them.
        if (originalView != null && originalView.getContext() == this) {
            originalView = null;
            flippedView = null;
        }
        super.onDestroy();
    }

    /**
     * The banner is paused before the superclass call and resumed after the superclass call in
     * onResume, both guarded the same way.
     */
    public void onPause() {
        try {
            if (this.adView != null) {
                this.adView.pause();
            }
        } catch (Exception e) {
        }
        super.onPause();
    }

    public void onResume() {
        try {
            if (this.adView != null) {
                this.adView.resume();
            }
        } catch (Exception e) {
        }
        super.onResume();
    }
}
