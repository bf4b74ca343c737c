/*
 * The twin editor. photo1Bitmap and photo2Bitmap are shown in two ImageViews inside a square frame
 * of side MAX_HEIGHT. One PhotoTouchListener on the frame passes both new matrices on each
 * gesture. The first load reuses EditorImageResultCallback with a RESULT_OK built here, the same
 * path a later crop result takes. showPhotoDialog runs MainActivity's dialog with this screen's
 * camera and gallery launchers. next draws the left half through PhotoTouchListener.imageMatrix
 * and the right half through displayMatrix into temp2.jpg.
 */
package com.elrotor.twin.photo.maker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppConstant;
import app.listeners.CropResultCallback;
import app.listeners.DialogOrSwapClickListener;
import app.listeners.EditorImageResultCallback;
import app.listeners.PhotoEditorAdLayoutListener;
import app.listeners.TouchResetClickListener;
import app.listeners.UndoClickListener;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The twin editor: the cropped photo and its mirror side by side; both move together, and next
 * renders them as temp2.jpg for the sticker screen.
 */
public class PhotoEditorActivity extends AppCompatActivity {
    public Bitmap photo1Bitmap;
    public Bitmap photo2Bitmap;
    public ImageView photo1View;
    public ImageView photo2View;
    public Matrix flipMatrix;
    public PhotoTouchListener touchListener;
    public ActivityResultLauncher<Intent> cropLauncher;
    public ActivityResultLauncher<Intent> cameraLauncher;
    public ActivityResultLauncher<Intent> galleryLauncher;
    public boolean adRequested;
    public AdView adView;
    public FrameLayout adContainerView;
    public FrameLayout frame;
    public Dialog photoDialog;

    /**
     * Delivers both matrices in one call so the two halves redraw together.
     */
    public interface MatrixChangeListener {
        void onMatrixChanged(Matrix matrix1, Matrix matrix2);
    }

    public interface MatrixCallback extends MatrixChangeListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_editor);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new PhotoEditorAdLayoutListener(this));

        // All launchers are registered in onCreate, before the activity starts, as the Activity
        // Result API requires.
        cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new EditorImageResultCallback(this));
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new CropResultCallback(this));
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // The picked image is copied into MainActivity.imageFile first; the result then goes
            // through CropResultCallback, the handler cameraLauncher uses, so both sources take
            // the same path.
            if (result.getResultCode() == RESULT_OK && MainActivity.copyToImageFile(this, result.getData())) {
                new CropResultCallback(this).onActivityResult(result);
            }
        });

        frame = findViewById(R.id.frame);
        // Square, twice the crop width, so two crops MAX_HEIGHT/2 wide fit side by side.
        frame.getLayoutParams().width = AppConstant.MAX_HEIGHT;
        frame.getLayoutParams().height = AppConstant.MAX_HEIGHT;
        photo1View = findViewById(R.id.photo1);
        photo2View = findViewById(R.id.photo2);
        touchListener = new PhotoTouchListener(this, (matrix1, matrix2) -> {
            photo1View.setImageMatrix(matrix1);
            photo2View.setImageMatrix(matrix2);
        });
        // The listener sits on the frame, not on one image, so a drag anywhere moves both images.
        frame.setOnTouchListener(touchListener);
        // Shows editortemp.jpg and its mirror, as after a new crop.
        new EditorImageResultCallback(this).onActivityResult(new ActivityResult(RESULT_OK, null));

        findViewById(R.id.reset).setOnClickListener(new TouchResetClickListener(this));
        findViewById(R.id.swap).setOnClickListener(new DialogOrSwapClickListener(1, this));
        findViewById(R.id.changephoto).setOnClickListener(new UndoClickListener(this));
        findViewById(R.id.next).setOnClickListener(v -> next());
    }

    public void showPhotoDialog() {
        photoDialog = MainActivity.showPhotoDialog(this, cameraLauncher, galleryLauncher);
    }

    /** Renders both photos as they lie in the frame into cacheDir/temp2.jpg and opens the stickers. */
    public void next() {
        int side = AppConstant.MAX_HEIGHT;
        // The output is the frame's size, one to one with the on-screen layout.
        Bitmap twin = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(twin);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // save and restore undo the first clip. Without them the second clip would intersect the
        // first, 0 to 500 against 500 to 1000 when side is 1000, and leave the right half blank.
        canvas.save();
        canvas.clipRect(0, 0, side / 2, side);
        canvas.drawBitmap(photo1Bitmap, PhotoTouchListener.imageMatrix, paint);
        canvas.restore();
        // With side 1000, after shifting by 500 the clip from 0 to 500 covers output pixels 500 to
        // 1000, and photo2's matrix applies from that new origin.
        canvas.translate(side / 2, 0);
        canvas.clipRect(0, 0, side / 2, side);
        canvas.drawBitmap(photo2Bitmap, PhotoTouchListener.displayMatrix, paint);
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(), "temp2.jpg"))) {
            twin.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // If the write fails, the screen stays here and the sticker screen doesn't open.
            return;
        }
        // No extra is passed; the image is handed on only through the cache file.
        startActivity(new Intent(this, StickerActivity.class));
    }
}
