import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.R
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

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
