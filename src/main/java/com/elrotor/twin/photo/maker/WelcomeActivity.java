/*
 * Prepares the app at launch: it shows the welcome layout, starts the ads SDK, records display
 * sizes in AppConstant's static fields and posts OpenMainActivityTask to the main thread. A
 * failure in that setup is passed to ErrorReportSender and ErrorReportSendTask on GlobalScope
 * coroutines and is not rethrown. The finally block then schedules the daily alarm. If the
 * launching intent carries a title, description, icon URL and app URL, it also shows a
 * notification built from them.
 */
package com.elrotor.twin.photo.maker;

import android.graphics.Insets;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowInsets;
import android.view.WindowMetrics;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AppConstant;
import app.listeners.ErrorReportSendTask;
import app.listeners.ErrorReportSender;
import app.listeners.OpenMainActivityTask;

import com.google.android.gms.ads.MobileAds;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.GlobalScope;

import kotlinx.coroutines.Deferred;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

/*
 *
 * Welcome screen: measures the display width and runs a delayed task after 4.5 seconds
 *
 */

public final class WelcomeActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starting values for the four extras, replaced in the finally block when an intent is
        // present.
        String title = "";
        String des = "";
        String iconUrl = "";
        String appUrl = "";
        AppConstant appConstant = null;
        try {
            setContentView(R.layout.activity_welcome);
            MobileAds.initialize(this);
            float screenWidth;
            // WindowMetrics exists from API 30 (R); older versions read the default display
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics currentWindowMetrics = getWindowManager().getCurrentWindowMetrics();
                Intrinsics.checkNotNullExpressionValue(currentWindowMetrics,
                        "getWindowManager().getCurrentWindowMetrics()");
               Insets insetsIgnoringVisibility = currentWindowMetrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                Intrinsics.checkNotNullExpressionValue(insetsIgnoringVisibility,
                        "windowMetrics.windowInse…Insets.Type.systemBars())");
                // Window width minus the left and right system-bar insets: 1080 wide with insets
                // of 0 and 126 gives 954, while screenWidth keeps the full 1080.
                AppConstant.MAX_HEIGHT = currentWindowMetrics.getBounds().width() - insetsIgnoringVisibility.left - insetsIgnoringVisibility.right;
               screenWidth = currentWindowMetrics.getBounds().width();
            } else {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                // Before API 30 no insets are subtracted, so both values get the same widthPixels.
                screenWidth = AppConstant.MAX_HEIGHT = displayMetrics.widthPixels;
            }
            // density is pixels per dp, so 1080 px at density 2.625 gives 411 dp after the int
            // cast truncates.
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // full screen width converted to dp
            AppConstant.maxWidth = (int) (screenWidth / displayMetrics.density);
            // Posted to the main looper, so onCreate returns at once and the task runs on the UI
            // thread 4500 ms later.
            new Handler(Looper.getMainLooper()).postDelayed(new OpenMainActivityTask(this), 4500);
            AppConstant.sendView(this);
        } catch (Exception e) {
            try {
                // String.valueOf turns a missing message into the text null; GlobalScope ties
                // neither coroutine to the activity's lifecycle.
                Deferred job = BuildersKt.async(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ErrorReportSender(this, "WelcomeActivity-onCreate()", String.valueOf(e.getMessage()),null));
                // ErrorReportSendTask is launched with the Deferred from the line above.
                BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ErrorReportSendTask(job,null));
            } catch (Exception ignored) {
            }
        } finally {
            // Sits outside any try, so it runs whether setup succeeded or failed.
            AppConstant.scheduleDailyAlarm(this);
            try {
                if (getIntent() != null) {
                    // String.valueOf turns a missing extra into the four-letter text null, which
                    // then fails the length check below.
                    title = String.valueOf(getIntent().getStringExtra("title"));
                    des = String.valueOf(getIntent().getStringExtra("des"));
                    iconUrl = String.valueOf(getIntent().getStringExtra("iconurl"));
                    appUrl = String.valueOf(getIntent().getStringExtra("appurl"));
                    // All four values must be at least 5 characters, so one missing or very short
                    // extra is enough to skip the notification.
                    if (title.length() >= 5 && des.length() >= 5 && iconUrl.length() >= 5 && appUrl.length() >= 5) {
                        appConstant = new AppConstant();
                        appConstant.showNotification(getApplicationContext(), title, des, iconUrl, appUrl);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }
}
