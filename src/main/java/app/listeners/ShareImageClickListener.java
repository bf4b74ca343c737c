/*
 * Shares an image from the greeting or photo screen, chosen by kind. For a greeting, it draws the
 * greeting view into a bitmap and writes it as JPEG to greeting.jpg in the cache directory. It
 * then sends an ACTION_SEND with the host's share URI and a text line holding the app's store
 * address, and any failure shows a toast. For a photo, it sends the host's share URI as a PNG
 * through a chooser and ignores failures. The URI always comes from the host's getShareUri; this
 * listener only writes the file.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.elrotor.twin.photo.maker.GreetingActivity;
import com.elrotor.twin.photo.maker.PhotoActivity;

import java.io.File;
import java.io.FileOutputStream;

import kotlin.jvm.internal.Intrinsics;

public final class ShareImageClickListener implements View.OnClickListener {
    // 0 for a GreetingActivity, any other value for a PhotoActivity
    public final int kind;
    public final AppCompatActivity activity;

    public ShareImageClickListener(AppCompatActivity host, int kind) {
        this.kind = kind;
        this.activity = host;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                GreetingActivity greetingActivity = (GreetingActivity) activity;
                try {
                    View greetingview = greetingActivity.greetingImage;
                    if (greetingview == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("greetingImage");
                        throw null;
                    }
                    int width = greetingview.getWidth();
                    View greetingview2 = greetingActivity.greetingImage;
                    if (greetingview2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("greetingImage");
                        throw null;
                    }
                    // The bitmap takes the view's current size; an unmeasured view with width or
                    // height 0 makes createBitmap throw, and the catch says the share failed.
                    Bitmap createBitmap = Bitmap.createBitmap(width, greetingview2.getHeight(), Bitmap.Config.ARGB_8888);
                    View greetingview3 = greetingActivity.greetingImage;
                    if (greetingview3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("greetingImage");
                        throw null;
                    }
                    // Drawing onto a canvas backed by the bitmap renders the view as it currently
                    // looks.
                    greetingview3.draw(new Canvas(createBitmap));
                    // The same fixed name is used on every share, so each share overwrites the
                    // previous image.
                    File file = new File(greetingActivity.getCacheDir().getAbsolutePath() + "/greeting.jpg");
                    // createNewFile only matters when the file is missing, and FileOutputStream
                    // would also create it.
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Quality is 75 out of 100, and JPEG drops the alpha channel of the ARGB_8888
                    // bitmap.
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", greetingActivity.getShareUri());
                    // A wildcard image type lets any app that accepts images handle the send.
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.TEXT", "For more... \n https://play.google.com/store/apps/details?id=" + greetingActivity.getPackageName());
                    // The receiver may read the URI in EXTRA_STREAM.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    greetingActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(greetingActivity, "Unable to share the image.", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                PhotoActivity photoActivity = (PhotoActivity) activity;
                try {
                    Intent intent2 = new Intent();
                    intent2.setAction("android.intent.action.SEND");
                    intent2.putExtra("android.intent.extra.STREAM", photoActivity.getShareUri());
                    intent2.putExtra("android.intent.extra.TEXT", "\n This Photo Created by using \nhttps://play.google.com/store/apps/details?id=" + photoActivity.getPackageName() + "\n\n");
                    // This branch is declared as PNG, unlike the greeting branch's wildcard image
                    // type.
                    intent2.setType("image/png");
                    // Wrapping the intent in a chooser shows the app picker every time, and any
                    // exception here is swallowed without feedback.
                    photoActivity.startActivity(Intent.createChooser(intent2, "Send to..."));
                    return;
                } catch (Exception ignored) {
                    return;
                }
        }
    }
}
