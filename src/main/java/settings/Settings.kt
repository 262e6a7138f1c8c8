/*
 * Each read opens the private "settings" preferences through App.appContext, so App must already
 * be created.
 */
package settings

import android.content.Context
import android.content.SharedPreferences
import `fun`.writecode.audioextractor.App

/** The app's preferences. */
object Settings {
    val preferences: SharedPreferences
        get() = App.appContext.getSharedPreferences("settings", Context.MODE_PRIVATE)
}
