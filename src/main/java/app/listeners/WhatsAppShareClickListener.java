/*
 * Handles a button whose action depends on kind. On the greeting screen, it steps to the previous
 * greeting, reshuffles the shared greeting list when it wraps, then shows the greeting with a
 * grow-from-center animation. On the photo screen, it checks that a fixed messaging package is
 * installed and sends the host's share URI as a PNG straight to that package. If the package is
 * absent, it shows a toast instead.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.elrotor.twin.photo.maker.GreetingActivity;
import com.elrotor.twin.photo.maker.PhotoActivity;
import com.elrotor.twin.photo.maker.R;

import java.util.Collections;

import kotlin.jvm.internal.Intrinsics;

public final class WhatsAppShareClickListener implements View.OnClickListener {
    // 0 for a GreetingActivity, any other value for a PhotoActivity
    public final int kind;
    public final AppCompatActivity activity;

    public WhatsAppShareClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.activity = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        boolean isInstalled;
        switch (kind) {
            case 0:
                GreetingActivity greetingActivity = (GreetingActivity) activity;
                // Step back one greeting; past the first one, wrap to the end of a reshuffled list
                if (greetingActivity.currentIndex > 0) {
                    greetingActivity.currentIndex--;
                } else {
                    // Wrapping sets the index to the last slot before shuffling, so the screen
                    // lands on a random greeting: with 10 greetings the index becomes 9. An empty
                    // list gives -1.
                    greetingActivity.currentIndex = AppConstant.greetings.size() - 1;
                    // The list is shared static state, so the shuffle reorders it for every screen
                    // that reads it.
                    Collections.shuffle(AppConstant.greetings);
                }
                greetingActivity.showCurrentGreeting();
                Animation loadAnimation = AnimationUtils.loadAnimation(greetingActivity, R.anim.from_center);
                Intrinsics.checkNotNullExpressionValue(loadAnimation, "loadAnimation(this@Greet\u2026vity, R.anim.from_center)");
                View greetingView = greetingActivity.greetingImage;
                if (greetingView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("greetingImage");
                    throw null;
                }
                // The animation restarts on every click.
                greetingView.startAnimation(loadAnimation);
                return;
            default:
                PhotoActivity photoActivity = (PhotoActivity) activity;
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent,
                    // which serves as the install check.
                    photoActivity.getPackageManager().getPackageInfo("com.whatsapp", 0);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                    isInstalled = false;
                }
                if (!isInstalled) {
                    Toast.makeText(photoActivity, "Whatsapp is not installed in your mobile.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    // Targeting the package directly skips the chooser, and the check above keeps
                    // startActivity from failing when the app is missing.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra("android.intent.extra.STREAM", photoActivity.getShareUri());
                    intent.setType("image/png");
                    intent.putExtra("android.intent.extra.TEXT", "\n This Photo Created by using \nhttps://play.google.com/store/apps/details?id=" + photoActivity.getPackageName() + "\n\n");
                    // The receiving app may read the content URI in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    photoActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
