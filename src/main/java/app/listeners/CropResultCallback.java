/*
 * On a RESULT_OK activity result, opens CropActivity through the editor's cropLauncher. The result
 * of that launch goes to whatever callback the launcher was registered with.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.elrotor.twin.photo.maker.CropActivity;
import com.elrotor.twin.photo.maker.PhotoEditorActivity;

public final class CropResultCallback implements ActivityResultCallback<ActivityResult> {
    public final PhotoEditorActivity activity;

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(ActivityResult result) {
        // Cancelled or other results do nothing.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }
        try {
            Intent intent = new Intent(activity, CropActivity.class);
            activity.cropLauncher.launch(intent);
        } catch (Exception e) {
            // If the launch fails, the stack trace is only printed, and the user stays on the
            // editor.
            e.printStackTrace();
        }
    }

    public CropResultCallback(PhotoEditorActivity activity) {
        this.activity = activity;
    }
}
