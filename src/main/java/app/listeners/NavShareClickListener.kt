/*
 * Handles two kinds of click, chosen by action. Action 0 steps a GreetingActivity through the
 * shared greetings list, reshuffling whenever it wraps, and replays an animation on each step. Any
 * other value shares PhotoActivity's shareUri as a PNG to one fixed package, and first copies a
 * caption with the store link to the clipboard. The host passed in must be the activity that
 * matches action.
 */
package app.listeners

import android.os.Handler
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.elrotor.twin.photo.maker.GreetingActivity
import com.elrotor.twin.photo.maker.PhotoActivity
import com.elrotor.twin.photo.maker.R
import androidx.appcompat.app.AppCompatActivity
import java.util.Collections

class NavShareClickListener (private val host: AppCompatActivity,private val action: Int) : View.OnClickListener {

    override fun onClick(v: View){
        when (action) {
            0 -> {
                // Throws ClassCastException when action 0 is paired with a host that is not a
                // GreetingActivity.
                val host= host as GreetingActivity
                // With 3 greetings the index runs 0, 1, 2, then resets to 0 and reshuffles; with
                // an empty list the check is 0 < -1, so it resets and shuffles each time.
                if (host.currentIndex< AppConstant.greetings.size - 1)
                    host.currentIndex++
                else {
                    host.currentIndex = 0
                    Collections.shuffle(AppConstant.greetings)
                }
                host.showCurrentGreeting()
                val animation: Animation = AnimationUtils.loadAnimation(host, R.anim.from_center)
                host.greetingImage.startAnimation(animation)
            }
            else -> {
                val host = host as PhotoActivity
                var installed = false
                try {
                    // Throws NameNotFoundException when the package is absent, leaving installed false.
                    host.packageManager.getPackageInfo("com.facebook.katana", 0)
                    installed = true
                } catch (e: PackageManager.NameNotFoundException) {}
                if (installed){
                    try {
                        // Handler() binds to the clicking thread's looper; the CaptionCopiedToast
                        // runnable is posted to run 3500 ms later.
                        Handler().postDelayed(CaptionCopiedToast(2,host),3500)
                        // The same text goes to the clipboard and into EXTRA_TEXT.
                        val text = "\n This Photo Created by using \nhttps://play.google.com/store/apps/details?id=${host.packageName}\n #exampleapps"
                        val clipboard: ClipboardManager = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("label", text)
                        clipboard.setPrimaryClip(clip)
                        val share = Intent("android.intent.action.SEND")
                        share.putExtra("android.intent.extra.STREAM", host.shareUri)
                        share.type = "image/png"
                        share.setPackage("com.facebook.katana")
                        share.putExtra("android.intent.extra.TEXT", text)
                        // The receiver may read shareUri.
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        // A failed launch, such as ActivityNotFoundException, is only printed.
                        host.startActivity(share)
                    } catch (e: Exception) { e.printStackTrace() }
                }
                else Toast.makeText(host, "Facebook is not installed in your mobile.", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
