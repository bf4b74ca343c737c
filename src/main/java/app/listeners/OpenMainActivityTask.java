/*
 * Opens MainActivity from the welcome screen and then finishes the welcome screen, so going back
 * does not return to it.
 */
package app.listeners;

import android.content.Intent;

import com.elrotor.twin.photo.maker.MainActivity;
import com.elrotor.twin.photo.maker.WelcomeActivity;

public final class OpenMainActivityTask implements Runnable {
    public final WelcomeActivity welcomeActivity;

    public OpenMainActivityTask(WelcomeActivity welcomeActivity) {
        this.welcomeActivity = welcomeActivity;
    }

    @Override
    public final void run() {
        // The activity itself is the context, so the new screen starts in the same task without
        // extra flags.
        welcomeActivity.startActivity(new Intent(welcomeActivity, MainActivity.class));
        welcomeActivity.finish();
    }
}
