package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.PhotoEditorActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Opens the photo dialog on click.
 */
public final class UndoClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PhotoEditorActivity this$0 = this.activity;
        int i = PhotoEditorActivity.DEFAULT_MODE;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            // Any exception is discarded without logging, so a failure leaves no trace.
            this$0.showPhotoDialog();
        } catch (Exception unused) {
        }
    }

    public UndoClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
