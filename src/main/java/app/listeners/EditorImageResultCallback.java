/*
 * On RESULT_OK, loads the edited image from the app cache as the editor's first photo and builds a
 * horizontally mirrored copy as the second. It shows both photos, then resets the touch listener.
 * All results are written straight into PhotoEditorActivity fields.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.elrotor.twin.photo.maker.PhotoEditorActivity;
import com.elrotor.twin.photo.maker.PhotoTouchListener;

import kotlin.jvm.internal.Intrinsics;

public final class EditorImageResultCallback implements ActivityResultCallback<ActivityResult> {
    public final PhotoEditorActivity activity;

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        // Any other result keeps the current photos.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        try {
            // This reads a fixed cache file, so it only works if the returning screen wrote
            // editortemp.jpg before finishing with RESULT_OK.
            Bitmap decodeFile = BitmapFactory.decodeFile(activity.getCacheDir().getAbsolutePath() + "/editortemp.jpg");
            // decodeFile returns null for a missing or unreadable file. This check then throws
            // before photo1Bitmap is assigned, so the old photos stay.
            Intrinsics.checkNotNullExpressionValue(decodeFile, "decodeFile(cacheDir.abso\u2026Path + \"/editortemp.jpg\")");
            activity.photo1Bitmap = decodeFile;
            Matrix matrix = new Matrix();
            activity.flipMatrix = matrix;
            // Horizontal mirror for the second photo.
            matrix.setScale(-1.0f, 1.0f);
            Bitmap bitmap = activity.photo1Bitmap;
            if (bitmap == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photo1Bitmap");
                throw null;
            }
            int width = bitmap.getWidth();
            Bitmap bitmap2 = activity.photo1Bitmap;
            if (bitmap2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photo1Bitmap");
                throw null;
            }
            int height = bitmap2.getHeight();
            Matrix matrix2 = activity.flipMatrix;
            if (matrix2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("flipMatrix");
                throw null;
            }
            // The whole bitmap is copied through the matrix. With an x scale of -1, a pixel in
            // column 0 lands in column width-1. The true argument asks for filtering during the
            // transform.
            Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix2, true);
            Intrinsics.checkNotNullExpressionValue(createBitmap, "createBitmap(photo1Bitma\u2026itmap.height,matrix,true)");
            activity.photo2Bitmap = createBitmap;
            ImageView imageView = activity.photo1View;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photo1View");
                throw null;
            }
            Bitmap bitmap3 = activity.photo1Bitmap;
            if (bitmap3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photo1Bitmap");
                throw null;
            }
            imageView.setImageBitmap(bitmap3);
            ImageView imageView2 = activity.photo2View;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photo2View");
                throw null;
            }
            Bitmap bitmap4 = activity.photo2Bitmap;
            if (bitmap4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("photo2Bitmap");
                throw null;
            }
            imageView2.setImageBitmap(bitmap4);
            PhotoTouchListener photoTouchListener = activity.touchListener;
            if (photoTouchListener != null) {
                // This runs only after both views show the new pair, so the touch state is cleared
                // for the freshly loaded photos.
                photoTouchListener.reset();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("touchListener");
                throw null;
            }
        } catch (Exception e) {
            // A failure after the decode leaves a partial update. For example, an unassigned
            // photo1View still leaves photo1Bitmap, flipMatrix and photo2Bitmap replaced while the
            // screen shows the old images.
            e.printStackTrace();
        }
    }

    public EditorImageResultCallback(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
