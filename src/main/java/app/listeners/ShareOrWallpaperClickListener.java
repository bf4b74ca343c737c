/*
 * Handles a second action on the greeting or photo screen, chosen by kind. For a greeting, it
 * renders the greeting view to greeting.jpg in the cache directory, as the plain share does, and
 * sends it to one fixed messaging package; any failure shows a toast. For a photo, it decodes the
 * file named by the starting intent's path extra and sets it as the device wallpaper through
 * WallpaperManager, printing failures to the log.
 */
package app.listeners;

import androidx.appcompat.app.AppCompatActivity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Toast;

import com.elrotor.twin.photo.maker.GreetingActivity;
import com.elrotor.twin.photo.maker.PhotoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class ShareOrWallpaperClickListener implements View.OnClickListener {
    // 0 for a GreetingActivity, any other value for a PhotoActivity
    public final int kind;
    public final AppCompatActivity activity;

    public ShareOrWallpaperClickListener(AppCompatActivity host, int kind) {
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
                    // Same size rule: an unmeasured view with width or height 0 throws, and the
                    // catch says the share failed.
                    Bitmap createBitmap = Bitmap.createBitmap(width, greetingview2.getHeight(), Bitmap.Config.ARGB_8888);
                    View greetingview3 = greetingActivity.greetingImage;
                    if (greetingview3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("greetingImage");
                        throw null;
                    }
                    greetingview3.draw(new Canvas(createBitmap));
                    // This uses the same cache file name as the plain share, so the two buttons
                    // overwrite each other's image.
                    File file = new File(greetingActivity.getCacheDir().getAbsolutePath() + "/greeting.jpg");
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    createBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fileOutputStream);
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    Intent intent = new Intent("android.intent.action.SEND");
                    // There is no install check here; without the package startActivity throws and
                    // the catch says the share failed.
                    intent.setPackage("com.whatsapp");
                    // Read permission is granted below so the target app may open this URI.
                    intent.putExtra("android.intent.extra.STREAM", greetingActivity.getShareUri());
                    intent.setType("image/*");
                    intent.putExtra("android.intent.extra.TEXT", "For more... \n https://play.google.com/store/apps/details?id=" + greetingActivity.getPackageName());
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    greetingActivity.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(greetingActivity, "Unable to share the image.", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                PhotoActivity photoActivity = (PhotoActivity) activity;
                // The application context is passed, so the manager is not tied to this activity.
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(photoActivity.getApplicationContext());
                try {
                    // decodeFile reads the whole image at full size from the path passed in the
                    // starting intent. It returns null if the extra is missing or the file cannot
                    // be decoded.
                    wallpaperManager.setBitmap(BitmapFactory.decodeFile(photoActivity.getIntent().getStringExtra("path")));
                    // The toast shows only after setBitmap returns without throwing.
                    Toast.makeText(photoActivity, "Set image as wallpaper.", Toast.LENGTH_SHORT).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
        }
    }
}
