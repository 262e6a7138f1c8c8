/*
 * Shows a menu resource as rows in a bottom sheet. show inflates the menu only to read its items.
 * It then lets the host prepare, adds the title and one row per item, and opens the dialog. A
 * click on a row tells the host the item, then calls onMenuClosed, then dismisses the sheet.
 */
package dialogsheet

import android.content.Context
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog

/** A bottom sheet that lists a menu's items under an optional title and hands each pick to the host. */
class DialogSheet(val context: Context, val menuRes: Int, val title: String?, val host: MenuHost) {
    constructor(context: Context, menuRes: Int, host: MenuHost) : this(context, menuRes, null, host)

    val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /** The title row, which fades out as the sheet is swiped away. */
    val closeContainer = TextView(context)

    fun show() {
        val dialog = BottomSheetDialog(context)
        // The PopupMenu is never shown; it serves only to inflate menuRes into a Menu.
        val menu = PopupMenu(context, container).apply { inflate(menuRes) }.menu
        // The host is called before the title and rows are added, so it sees the sheet before it
        // is filled.
        host.onPrepareMenu(this)
        closeContainer.text = title
        closeContainer.isVisible = title != null
        container.addView(closeContainer)
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val row = TextView(context)
            row.text = item.title
            row.textSize = 18f
            // Padding is in raw pixels, not dp.
            row.setPadding(48, 32, 48, 32)
            row.setOnClickListener {
                // The selection reaches the host before onMenuClosed and the dismiss.
                host.onMenuItemSelected(this, item)
                afterActionSelect()
                dialog.dismiss()
            }
            container.addView(row)
        }
        dialog.setContentView(container)
        dialog.setOnShowListener(SheetShowListener(this, dialog))
        dialog.show()
    }

    /**
     * The fragment manager is ignored; this does the same as show().
     */
    fun show(fragmentManager: FragmentManager) = show()

    fun afterActionSelect() = host.onMenuClosed(this)
}
