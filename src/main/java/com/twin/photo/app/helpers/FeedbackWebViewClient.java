/*
 * Set on the feedback screen's WebView. The finish and the error callbacks both go through
 * dismissProgress, so the progress dialog closes whichever way loading ends; an error then reuses
 * the one AlertDialog passed in, filling its title, message and OK button before showing it.
 */
package com.twin.photo.app.helpers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrotor.twin.photo.maker.FeedbackActivity;

/**
 * Closes the feedback screen's progress dialog once the page is loaded, and shows the error in
 * the alert dialog when it cannot be loaded.
 */
public class FeedbackWebViewClient extends WebViewClient {
    public final FeedbackActivity activity;
    public final AlertDialog alertDialog;

    public FeedbackWebViewClient(FeedbackActivity activity, AlertDialog alertDialog) {
        this.activity = activity;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        dismissProgress();
    }

    /**
     * On newer systems WebViewClient's onReceivedError(WebView, WebResourceRequest,
     * WebResourceError) calls this one for errors of the page itself (not of its images or
     * scripts), so both forms end here.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            dismissProgress();
            alertDialog.setTitle("Error");
            alertDialog.setMessage(description);
            // The button is set again on each error, replacing the previous one, so repeated
            // errors leave a single OK that only closes the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    private void dismissProgress() {
        try {
            ProgressDialog progressDialog = FeedbackActivity.getProgressDialog(activity);
            // The isShowing check lets the callbacks run in either order or more than once without
            // dismissing a dialog that is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
