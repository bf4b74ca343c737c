/*
 * Closes the exit dialog and then finishes MainActivity when the bound button is clicked.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import com.elrotor.twin.photo.maker.MainActivity;

public final class ExitDialogClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final MainActivity mainActivity;

    public ExitDialogClickListener(AlertDialog alertDialog, MainActivity mainActivity) {
        this.dialog = alertDialog;
        this.mainActivity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The dialog is dismissed first so its window does not outlive the finished activity.
        this.dialog.dismiss();
        mainActivity.finish();
    }
}
