package activity

import androidx.activity.result.ActivityResultRegistry
import androidx.appcompat.app.AppCompatActivity
import java.util.concurrent.atomic.AtomicInteger

/**
 * The app's base activity: gives subclasses the result registry and a request-code counter while
 * they are still being constructed.
 */
open class BaseActivity : AppCompatActivity() {
    val nextRequestCode = AtomicInteger()

    val resultRegistry: ActivityResultRegistry
        get() = activityResultRegistry
}
