/*
 * Handles a navigation button on the greeting or photo screen, chosen by kind. On the greeting
 * screen it calls loadData and ignores any exception. On the photo screen it records exitMode 1,
 * then either shows the interstitial ad or returns straight to MainActivity.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;
import android.view.View;

import com.elrotor.twin.photo.maker.GreetingActivity;
import com.elrotor.twin.photo.maker.MainActivity;
import com.elrotor.twin.photo.maker.PhotoActivity;

public final class NavigationClickListener implements View.OnClickListener {
    // 0 for a GreetingActivity, any other value for a PhotoActivity
    public final int kind;
    public final AppCompatActivity activity;

    public NavigationClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.activity = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                GreetingActivity greetingActivity = (GreetingActivity) activity;
                try {
                    greetingActivity.loadData();
                    return;
                } catch (Exception ignored) {
                    return;
                }
            default:
                PhotoActivity photoActivity = (PhotoActivity) activity;
                try {
                    // exitMode is set before the branch, so it holds 1 on both paths, including
                    // the interstitial one.
                    photoActivity.exitMode = 1;
                    // A null interstitial means none is loaded, so navigation happens at once
                    // instead.
                    if (photoActivity.interstitialAd != null) {
                        photoActivity.showInterstitial();
                        return;
                    }
                    Intent intent = new Intent(photoActivity.getApplicationContext(), MainActivity.class);
                    // An existing MainActivity is brought forward and the screens above it are
                    // closed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
