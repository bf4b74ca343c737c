/*
 * Small stand-in replacement for the crop library's CropImage activity, written
 * for this app. It has no UI: it crops the image at "image-path" to the largest
 * centred rectangle with the requested aspectX:aspectY ratio, writes the result
 * back to the same path as JPEG and returns it with RESULT_OK.
 */
package com.elrotor.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String path = in == null ? null : in.getStringExtra("image-path");
        int ax = in == null ? 1 : in.getIntExtra("aspectX", 1);
        int ay = in == null ? 1 : in.getIntExtra("aspectY", 1);
        if (path != null && crop(path, ax > 0 ? ax : 1, ay > 0 ? ay : 1)) {
            setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private static boolean crop(String path, int ax, int ay) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) return false;
        int w = src.getWidth(), h = src.getHeight();
        if (w <= 0 || h <= 0) return false;
        // Largest ax:ay rectangle that fits: try full width, else full height.
        int cw = w, ch = (int) ((long) w * ay / ax);
        if (ch > h) {
            ch = h;
            cw = (int) ((long) h * ax / ay);
        }
        cw = Math.max(1, Math.min(cw, w));
        ch = Math.max(1, Math.min(ch, h));
        Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
        try (FileOutputStream fos = new FileOutputStream(path)) {
            return out.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            return false;
        }
    }
}
