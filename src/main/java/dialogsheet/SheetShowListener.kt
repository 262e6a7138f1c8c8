/*
 * Each time the dialog is shown, this finds the BottomSheetBehavior on the parent of the sheet's
 * container and attaches one SheetCallback, so drags and hiding reach the DialogSheet. The
 * parent's layout params are cast to CoordinatorLayout's, so the parent must sit in a
 * CoordinatorLayout.
 */
package dialogsheet

import android.content.DialogInterface
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SheetShowListener(
    private val sheet: DialogSheet,
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {
    /** One callback for the dialog, so that showing it again registers no second one. */
    private val callback = SheetCallback(sheet, dialog)

    override fun onShow(dialog: DialogInterface) {
        with(sheet){
            // Without a parent, no callback is attached.
            if (container.parent != null){
                (container.parent as View).let { view ->
                    with(view.layoutParams as CoordinatorLayout.LayoutParams) {
                        with(behavior){
                            // Any other behavior type, or none, adds no callback.
                            if(this is BottomSheetBehavior<*>){
                                // The behavior registers each callback only once
                                addBottomSheetCallback(callback)
                            }
                        }

                    }
                }
            }
        }
    }

}
