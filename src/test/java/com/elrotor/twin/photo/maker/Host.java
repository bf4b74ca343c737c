/*
 * Test support in two parts: reset prepares shared state before each test, and Wallpaper is a
 * shadow that takes the place of WallpaperManager.setBitmap.
 */
package com.elrotor.twin.photo.maker;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;

import androidx.core.content.FileProvider;

import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The host's part that the tests play under Robolectric. */
public final class Host {
    /** A fresh device for each test: FileProvider forgets the last test's folders, Pictures lies under the storage root. */
    public static void reset() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow needs a class that SDK 35 lacks (robolectric.properties). */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        static Bitmap wallpaper;

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            // The bitmap is kept in a static field so a test can read it after the click, and 1 is
            // returned as a non-zero result; the field lasts across tests, so tests clear it
            // first.
            wallpaper = bitmap;
            return 1;
        }
    }
}
