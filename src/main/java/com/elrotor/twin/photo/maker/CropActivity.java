/*
 * Decodes MainActivity.imageFile and places it so it covers a crop frame MAX_HEIGHT/2 wide and
 * MAX_HEIGHT high. CropTouchListener moves the image by changing its static matrix and passes each
 * change back to the ImageView. done draws the bitmap through that same matrix onto a bitmap the
 * size of the frame, so the saved image matches what was on screen. The file is written to the
 * cache and the screen returns RESULT_OK.
 */
package com.elrotor.twin.photo.maker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppConstant;
import app.listeners.CropAdLayoutListener;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows MainActivity.imageFile under the crop frame; drag, pinch and rotate move it, and done
 * saves what lies in the frame as editortemp.jpg in the cache.
 */
public class CropActivity extends AppCompatActivity {
    public boolean adRequested;
    public AdView adView;
    public FrameLayout adContainerView;
    public ImageView photo;
    public FrameLayout cropFrame;
    public Bitmap bitmap;

    /**
     * CropTouchListener calls this with each new matrix so the ImageView can redraw.
     */
    public interface MatrixListener {
        void onMatrixChanged(Matrix matrix);
    }

    public interface MatrixCallback extends MatrixListener {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new CropAdLayoutListener(this));

        // The frame is one half of the twin: half as wide as it is high.
        cropFrame = findViewById(R.id.crop_frame);
        cropFrame.getLayoutParams().width = AppConstant.MAX_HEIGHT / 2;
        cropFrame.getLayoutParams().height = AppConstant.MAX_HEIGHT;
        photo = findViewById(R.id.photo);
        bitmap = BitmapFactory.decodeFile(MainActivity.imageFile.getAbsolutePath());
        // A missing or undecodable file closes the screen without a result, so the caller's
        // RESULT_OK branch does not run.
        if (bitmap == null) {
            finish();
            return;
        }
        photo.setImageBitmap(bitmap);
        // Starts with the photo covering the frame, centred.
        float scale = Math.max(AppConstant.MAX_HEIGHT / 2f / bitmap.getWidth(), (float) AppConstant.MAX_HEIGHT / bitmap.getHeight());
        // matrix and savedMatrix are static and outlive a single screen, so they are reset here
        // every time the screen is created.
        CropTouchListener.matrix.setScale(scale, scale);
        // Splits the overflow evenly between both sides: (500 - 1333) / 2 = -417 on x, and (1000 -
        // 1000) / 2 = 0 on y.
        CropTouchListener.matrix.postTranslate((AppConstant.MAX_HEIGHT / 2f - bitmap.getWidth() * scale) / 2, (AppConstant.MAX_HEIGHT - bitmap.getHeight() * scale) / 2);
        CropTouchListener.savedMatrix.set(CropTouchListener.matrix);
        photo.setImageMatrix(CropTouchListener.matrix);
        photo.setOnTouchListener(new CropTouchListener(this, matrix -> photo.setImageMatrix(matrix)));
        findViewById(R.id.done).setOnClickListener(v -> done());
    }

    /** Renders the photo as it lies in the frame into cacheDir/editortemp.jpg. */
    public void done() {
        // The output is exactly the frame's size, so frame coordinates map one to one onto output
        // pixels.
        Bitmap cropped = Bitmap.createBitmap(AppConstant.MAX_HEIGHT / 2, AppConstant.MAX_HEIGHT, Bitmap.Config.ARGB_8888);
        new Canvas(cropped).drawBitmap(bitmap, CropTouchListener.matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        try (FileOutputStream out = new FileOutputStream(new File(getCacheDir(), "editortemp.jpg"))) {
            // JPEG at quality 95 out of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            // If the write fails, the screen stays open and no result is set.
            return;
        }
        setResult(RESULT_OK);
        finish();
    }
}
