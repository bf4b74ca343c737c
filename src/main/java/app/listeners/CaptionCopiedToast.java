/*
 * A Runnable that, when run, shows a long toast saying the caption text was copied, worded for a
 * greeting when kind is 1 and for a photo otherwise.
 */
package app.listeners;

import android.content.Context;
import android.widget.Toast;

/**
 * Posted 3.5 s after a Facebook share (kind 1 from the greeting screen, kind 2 from the photo
 * screen), it tells the user that the caption is on the clipboard, to paste it into the post.
 */
public final class CaptionCopiedToast implements Runnable {
    public final int kind;
    public final Context context;

    public CaptionCopiedToast(int kind, Context context) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void run() {
        // Any kind other than 1, not only 2, gets the photo wording.
        String what = kind == 1 ? "greeting" : "photo";
        Toast.makeText(context, "The text for your " + what + " is copied: paste it into your post.", Toast.LENGTH_LONG).show();
    }
}
