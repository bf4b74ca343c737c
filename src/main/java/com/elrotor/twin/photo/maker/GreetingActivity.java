/*
 * Loads the string array whose resource id comes in the "category" extra, or the birthday
 * greetings when the extra is absent, into AppConstant.greetings. It shows one greeting at a time
 * in a TextView, chosen by currentIndex. The buttons use shared listener classes built with this
 * activity and kind 0. They can reach currentIndex, showCurrentGreeting and getShareUri because
 * these are public. A swipe on the text clicks the next or previous button.
 */
package com.elrotor.twin.photo.maker;

import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listeners.AdBannerLayoutListener;
import app.listeners.AppConstant;
import app.listeners.NavShareClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.ShareImageClickListener;
import app.listeners.ShareImageClickListener2;
import app.listeners.ShareOrWallpaperClickListener;
import app.listeners.SwipeTouchListener;
import app.listeners.WhatsAppShareClickListener;

import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.Arrays;

/**
 * The greetings of one category, one at a time; next and previous walk through them, and the
 * greeting shown can be shared as an image.
 */
public class GreetingActivity extends AppCompatActivity {
    /**
     * The index shown after every load.
     */
    public static final int initialIndex = 0;

    public boolean adRequested;
    public AdView adView;
    public FrameLayout adContainerView;
    /**
     * Index into AppConstant.greetings. It must stay within 0 to size - 1, because
     * showCurrentGreeting reads it without a check.
     */
    public int currentIndex;
    public TextView greetingImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        // PhotoActivity uses the same banner listener class with kind 1.
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new AdBannerLayoutListener(this, 0));

        greetingImage = findViewById(R.id.greeting);
        loadData();

        findViewById(R.id.next).setOnClickListener(new NavShareClickListener(this, 0));
        findViewById(R.id.previous).setOnClickListener(new WhatsAppShareClickListener(this, 0));
        findViewById(R.id.reload).setOnClickListener(new NavigationClickListener(this, 0));
        findViewById(R.id.share).setOnClickListener(new ShareImageClickListener(this, 0));
        findViewById(R.id.whatsapp).setOnClickListener(new ShareOrWallpaperClickListener(this, 0));
        findViewById(R.id.facebook).setOnClickListener(new ShareImageClickListener2(this, 0));
        // A swipe on the greeting steps like the next and previous buttons.
        greetingImage.setOnTouchListener(new SwipeTouchListener(this) {
            @Override
            public void onSwipeLeft() {
                // performClick runs whichever listener the button has, so swipes and taps always
                // act the same.
                findViewById(R.id.next).performClick();
            }

            @Override
            public void onSwipeRight() {
                findViewById(R.id.previous).performClick();
            }
        });
    }

    /** Fills AppConstant.greetings with the chosen category's greetings and shows the first. */
    public void loadData() {
        // Cleared first so that opening another category doesn't add to the previous category's
        // greetings.
        AppConstant.greetings.clear();
        // The array must not be empty, because index 0 is shown straight after.
        AppConstant.greetings.addAll(Arrays.asList(getResources().getStringArray(getIntent().getIntExtra("category", R.array.greetings_birthday))));
        currentIndex = initialIndex;
        showCurrentGreeting();
    }

    public void showCurrentGreeting() {
        greetingImage.setText(AppConstant.greetings.get(currentIndex));
    }

    /** A content URI for cacheDir/greeting.jpg, through the FileProvider. */
    public Uri getShareUri() {
        // greeting.jpg must lie in a cache path shared by the FileProvider of
        // MainActivity.AUTHORITY; otherwise getUriForFile throws.
        return FileProvider.getUriForFile(this, MainActivity.AUTHORITY, new File(getCacheDir(), "greeting.jpg"));
    }
}
