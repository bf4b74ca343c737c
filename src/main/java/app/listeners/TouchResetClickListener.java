/*
 * On click, calls reset on the photo editor's touch listener.
 */
package app.listeners;

import android.view.View;

import com.elrotor.twin.photo.maker.PhotoEditorActivity;
import com.elrotor.twin.photo.maker.PhotoTouchListener;

import kotlin.jvm.internal.Intrinsics;

public final class TouchResetClickListener implements View.OnClickListener {
    public final PhotoEditorActivity activity;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // If touchListener is unassigned, or reset throws, the exception is swallowed without a
        // log, and the click does nothing.
        try {
            PhotoTouchListener photoTouchListener = activity.touchListener;
            if (photoTouchListener != null) {
                photoTouchListener.reset();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("touchListener");
                throw null;
            }
        } catch (Exception ignored) {
        }
    }

    public TouchResetClickListener(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
