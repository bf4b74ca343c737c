/*
 * On click, asks the photo editor to show its photo dialog, and ignores any exception that call
 * throws.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.PhotoEditorActivity;

public final class UndoClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            activity.showPhotoDialog();
        } catch (Exception ignored) {
        }
    }

    public UndoClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
