/*
 * Shows a short toast through the application context, after App is created.
 */
package toast

import android.widget.Toast
import `fun`.writecode.audioextractor.App

object Toasts {
    fun show(text: String) {
        Toast.makeText(App.appContext, text, Toast.LENGTH_SHORT).show()
    }
}
