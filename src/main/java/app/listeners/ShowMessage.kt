/*
 * An extension function, so any Activity or other Context can call showMessage(text) directly to
 * get a short toast.
 */
package app.listeners

import android.content.Context
import android.widget.Toast

/**
 * Shows the text as a short toast.
 */
fun Context.showMessage(text: String?) {
    Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
