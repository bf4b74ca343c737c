/*
 * Handles two kinds of click, chosen by action. Action 0 renders a GreetingActivity's
 * greetingImage into greeting.jpg in the cache directory, copies a caption with the store link to
 * the clipboard, and shares host.shareUri to one fixed package. It posts a delayed
 * CaptionCopiedToast runnable and shows a toast when sharing fails. Any other value deletes
 * whatever the "path" extra names and finishes the PhotoActivity with RESULT_OK, returning that
 * path to the caller. The host must be the activity that matches action.
 */
package app.listeners

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.elrotor.twin.photo.maker.GreetingActivity
import com.elrotor.twin.photo.maker.PhotoActivity
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import java.io.FileOutputStream

class ShareImageClickListener2 (private val host: AppCompatActivity, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View){
        when (action) {
            0 -> {
                val host= host as GreetingActivity
                var installed = false
                try {
                    // Throws NameNotFoundException when the package is absent, leaving installed
                    // false.
                    host.packageManager.getPackageInfo("com.facebook.katana", 0)
                    installed = true
                } catch (e: PackageManager.NameNotFoundException) {
                }
                if (installed){
                    try {
                        Handler().postDelayed(CaptionCopiedToast(1,host),3500)
                        // createBitmap throws IllegalArgumentException for a zero width or height,
                        // as before layout; the catch below says the share failed.
                        val bitmap = Bitmap.createBitmap(host.greetingImage.width,host.greetingImage.height, Bitmap.Config.ARGB_8888);
                        // draw() paints the view's current content at its laid-out size into the
                        // bitmap.
                        val canvas = Canvas(bitmap);host.greetingImage.draw(canvas)

                        val filename = "${host.cacheDir.absolutePath}/greeting.jpg"
                        val file = File(filename)
                        if (!file.exists()) { file.createNewFile()}
                        // FileOutputStream truncates an existing file, so each share overwrites
                        // the previous greeting.jpg.
                        val ostream = FileOutputStream(file)
                        // JPEG quality 75 on the 0–100 scale.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, ostream)
                        ostream.flush()
                        ostream.close()

                        val text = "For more... \n https://play.google.com/store/apps/details?id=${host.packageName} #exampleapps"
                        val clipboard: ClipboardManager = host.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clip = ClipData.newPlainText("label", text)
                        clipboard.setPrimaryClip(clip)
                        val share = Intent("android.intent.action.SEND")
                        // The intent carries host.shareUri, not the path of the file written
                        // above.
                        share.putExtra("android.intent.extra.STREAM", host.shareUri)
                        share.type = "image/*"
                        share.setPackage("com.facebook.katana")
                        share.putExtra("android.intent.extra.TEXT", text)
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        host.startActivity(share)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Toast.makeText(host, "Unable to share the image.", Toast.LENGTH_SHORT).show()
                    }
                }
                else Toast.makeText(host, "Facebook is not installed in your mobile.", Toast.LENGTH_SHORT).show()
            }
            else -> {
                val host = host as PhotoActivity
                // The "path" extra must be present; passing null to the File constructor throws.
                val fileName = File(host.intent.getStringExtra("path"))
                if (fileName.exists()){
                    // Delete every file of the tree, going on after a failed delete
                    fileName.walk().fold(true) { res, it -> (it.delete() || !it.exists()) && res }
                }
                // The result is the activity's own launching intent, with the same path put back
                // in.
                val returnIntent = host.intent
                returnIntent.putExtra("path",host.intent.getStringExtra("path"))
                host.setResult(Activity.RESULT_OK,returnIntent)
                // setResult comes before finish so the caller receives RESULT_OK.
                host.finish()
            }
        }
    }

}
