import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.FileProvider
import com.google.android.material.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The texts of the showing menu sheet: its title row first, then one row per item. */
fun sheetRows(): List<TextView> {
    val dialog = ShadowDialog.getLatestDialog()
    check(dialog.isShowing) { "no sheet is showing" }
    val rows = (dialog.findViewById<ViewGroup>(R.id.design_bottom_sheet)).getChildAt(0) as ViewGroup
    return (0 until rows.childCount).map { rows.getChildAt(it) as TextView }
}

fun clickSheetItem(title: String) = sheetRows().drop(1).first { it.text == title }.performClick()

/** Runs the main looper until the condition holds, while background work goes on. */
fun waitUntil(condition: () -> Boolean) {
    repeat(600) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/** The app's audio_outputs. Each test gets new app folders, so FileProvider's cached roots are dropped. */
fun audioOutputs(): File {
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    return File(RuntimeEnvironment.getApplication().filesDir, "audio_outputs").apply { mkdirs() }
}
