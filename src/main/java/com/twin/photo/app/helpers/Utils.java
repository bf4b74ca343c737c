/*
 * Holds static fields that the screens read instead of passing values along, plus a stream copy.
 */
package com.twin.photo.app.helpers;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Values shared between the older screens, and a stream copy.
 */
public class Utils {

    /**
     * The app's name, set by MainActivity.onCreate; the feedback page is tagged with it.
     */
    public static String appName;

    /**
     * The photo that SecondActivity shows; it finishes at once when this is null.
     */
    public static Bitmap selectedBitmap;

    /**
     * Copies every byte from in to out, leaving both open. A read or write error is thrown to the
     * caller, so a half-copied file is not passed on as if it were complete.
     */
    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        // Each pass writes only the count read, so a short last chunk is copied without padding; a
        // 20,000-byte file read in full 8192-byte chunks takes passes of 8192, 8192 and 3616 bytes
        // before read returns -1.
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        out.flush();
    }
}
