/*
 * A single test that follows the app's start-up chain: it builds the launch activity, lets 5
 * seconds of main-looper time pass, builds whatever activity was started next and repeats until a
 * screen starts nothing, then prints the last one.
 */
package com.elrotor.twin.photo.maker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as the host would (README): the manifest's LAUNCHER activity, the main looper run
 * past the splash, each started screen brought up; prints which screen is in front.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity front = null;
        while (intent != null) {
            // The class is loaded by the name in the started intent's component and the intent
            // itself is passed on, so each screen gets the extras its predecessor set.
            front = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            System.out.println("started " + front.getClass().getSimpleName());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
            intent = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("in front: " + front.getClass().getSimpleName());
    }
}
