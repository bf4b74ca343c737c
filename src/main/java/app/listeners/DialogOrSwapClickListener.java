/*
 * Handles one of two clicks, chosen by kind. With 0 it dismisses the AlertDialog held as target.
 * With any other value it swaps the two photos of the PhotoEditorActivity held as target and shows
 * each in the other's image view. The target is stored as Object and cast on click, so its type
 * must match kind.
 */
package app.listeners;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.elrotor.twin.photo.maker.PhotoEditorActivity;

import kotlin.jvm.internal.Intrinsics;

public final class DialogOrSwapClickListener implements View.OnClickListener {
    // 0 dismisses an AlertDialog, any other value swaps the photos of a PhotoEditorActivity
    public final int kind;
    public final Object target;

    public DialogOrSwapClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AlertDialog alertDialog = (AlertDialog) target;
                alertDialog.dismiss();
                return;
            default:
                PhotoEditorActivity photoEditorActivity = (PhotoEditorActivity) target;
                try {
                    // Both bitmaps are read before either field is written, so an uninitialized
                    // one aborts before anything changes.
                    Bitmap bitmap = photoEditorActivity.photo1Bitmap;
                    if (bitmap == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("photo1Bitmap");
                        throw null;
                    }
                    Bitmap bitmap2 = photoEditorActivity.photo2Bitmap;
                    if (bitmap2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("photo2Bitmap");
                        throw null;
                    }
                    // After these two writes, photo1Bitmap holds the old second photo and
                    // photo2Bitmap holds the old first.
                    photoEditorActivity.photo1Bitmap = bitmap2;
                    photoEditorActivity.photo2Bitmap = bitmap;
                    ImageView imageView = photoEditorActivity.photo1View;
                    if (imageView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("photo1View");
                        throw null;
                    }
                    imageView.setImageBitmap(bitmap2);
                    ImageView imageView2 = photoEditorActivity.photo2View;
                    if (imageView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("photo2View");
                        throw null;
                    }
                    // This re-reads the field just swapped, so the second view gets the old first
                    // photo.
                    Bitmap bitmap3 = photoEditorActivity.photo2Bitmap;
                    if (bitmap3 != null) {
                        imageView2.setImageBitmap(bitmap3);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("photo2Bitmap");
                        throw null;
                    }
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
