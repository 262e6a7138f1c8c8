/*
 * Ties the bottom sheet's motion to the DialogSheet: dragging sets the close container's opacity,
 * and hiding the sheet ends the dialog.
 */
package dialogsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SheetCallback(private val sheet: DialogSheet,private val dialog: BottomSheetDialog) :
    BottomSheetBehavior.BottomSheetCallback() {

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        // Offsets below zero, from dragging under the collapsed height, clamp to fully
        // transparent.
        sheet.closeContainer.alpha = if (slideOffset > 0) slideOffset else 0f
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            sheet.afterActionSelect()
            dialog.dismiss()
        }
    }

}
