package dialogsheet

import A2.h_2
import A2.r_2
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetCallback(private val owner: MenuHostOwner,private val dialog: r_2) :
    h_2() {

    override fun b(bottomSheet: View, slideOffset: Float) {
        // Negative offsets clamp to 0, so the alpha never goes below zero.
        owner.closeContainer.alpha = if (slideOffset > 0) slideOffset else 0f
    }

    override fun c(bottomSheet: View, newState: Int) {
        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            // afterActionSelect runs before the dialog is dismissed.
            owner.afterActionSelect()
            dialog.dismiss()
        }
    }

}
