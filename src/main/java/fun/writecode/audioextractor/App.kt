/*
 * Stores the application as a global context; reading appContext before onCreate throws.
 */
package `fun`.writecode.audioextractor

import android.app.Application
import android.content.Context

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        appContext = this
    }

    companion object {
        lateinit var appContext: Context
    }
}
