/*
 * Hosts a feedback web page in a full-screen WebView with JavaScript on, showing a loading dialog
 * while the page opens. The page address is built in onCreate from a base address plus
 * Utils.appName. Page events go to a FeedbackWebViewClient built from this activity and an empty
 * alert dialog. The static getters let that client reach the progress dialog and the web view.
 */
package com.elrotor.twin.photo.maker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.twin.photo.app.helpers.FeedbackWebViewClient;
import com.twin.photo.app.helpers.Utils;

public class FeedbackActivity extends Activity {

    public WebView webView;
    public String url = "https://feedback.example/app/feedback.php";
    public ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog(FeedbackActivity activity) {
        return activity.progressDialog;
    }

    public static WebView getWebView(FeedbackActivity activity) {
        return activity.webView;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_feedback);
            // Replaces the field's starting value before any load, so only this query address is
            // ever loaded.
            url = "https://apps.example/app/feedback.php?appname=" + Utils.appName;
            webView = findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            // Shown before loadUrl and kept in a field so getProgressDialog can hand it to the web
            // client.
            progressDialog = ProgressDialog.show(this, "Share your problems, suggestion and your ideas with me to improve app developments.", "Loading...");
            webView.setWebViewClient(new FeedbackWebViewClient(this, alertDialog));
            webView.loadUrl(url);
        } catch (Exception e) {
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }
}
