/*
 * Decodes the file named by the "path" extra into the ImageView. Share, WhatsApp, Facebook,
 * wallpaper, delete and home go to shared listener classes built with this activity and kind 1;
 * these can reach the file through getShareUri. An interstitial ad is loaded at start.
 * showInterstitial shows it if it is ready, and both the ad closing and the no-ad case end in
 * goHome.
 */
package com.elrotor.twin.photo.maker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.listeners.AdBannerLayoutListener;
import app.listeners.NavShareClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.ShareImageClickListener;
import app.listeners.ShareImageClickListener2;
import app.listeners.ShareOrWallpaperClickListener;
import app.listeners.WhatsAppShareClickListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * The result screen: shows the saved photo at the "path" extra, shares it, sets it as wallpaper,
 * deletes it or goes home.
 */
public class PhotoActivity extends AppCompatActivity {
    public boolean adRequested;
    public AdView adView;
    public FrameLayout adContainerView;
    public InterstitialAd interstitialAd;
    public int exitMode;
    public ImageView photo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        adContainerView = findViewById(R.id.ad_view_container);
        adView = new AdView(this);
        adContainerView.addView(adView);
        adContainerView.getViewTreeObserver().addOnGlobalLayoutListener(new AdBannerLayoutListener(this, 1));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitialid));
        // Going home is tied to the ad closing, not to it opening, so the user sees the whole ad
        // first.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                goHome();
            }
        });
        // Loaded in onCreate so it may be ready by the time showInterstitial runs; until then
        // isLoaded is false and showInterstitial goes straight home.
        interstitialAd.loadAd(new AdRequest.Builder().build());

        photo = findViewById(R.id.photo);
        // decodeFile returns null for a missing or unreadable file, which leaves the view empty.
        photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));

        findViewById(R.id.share).setOnClickListener(new ShareImageClickListener(this, 1));
        findViewById(R.id.whatsapp).setOnClickListener(new WhatsAppShareClickListener(this, 1));
        findViewById(R.id.facebook).setOnClickListener(new NavShareClickListener(this, 1));
        findViewById(R.id.wallpaper).setOnClickListener(new ShareOrWallpaperClickListener(this, 1));
        findViewById(R.id.delete).setOnClickListener(new ShareImageClickListener2(this, 1));
        findViewById(R.id.home).setOnClickListener(new NavigationClickListener(this, 1));
    }

    /** A content URI for the file at the "path" extra, through the FileProvider. */
    public Uri getShareUri() {
        // new File throws on a null path, so this needs the "path" extra.
        return FileProvider.getUriForFile(this, MainActivity.AUTHORITY, new File(getIntent().getStringExtra("path")));
    }

    /** Shows a loaded interstitial and goes home when it closes; with none loaded, goes home. */
    public void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            goHome();
        }
    }

    public void goHome() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP finishes every screen above an existing MainActivity, so Back from home
        // doesn't come back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
