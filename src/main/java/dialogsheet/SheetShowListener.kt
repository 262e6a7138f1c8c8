package dialogsheet

import android.content.DialogInterface
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class SheetShowListener(
    private val owner: MenuHostOwner,
    private val dialog: BottomSheetDialog
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        with(owner){
            // Without a parent there are no layout params to reach, so nothing is registered.
            if (container.parent != null){
                (container.parent as View).let { view ->
                    with(view.layoutParams as CoordinatorLayout.LayoutParams) {
                        with(behavior){
                            if(this is BottomSheetBehavior<*>){
                                // The qualified name picks the dialog property, because the onShow
                                // parameter also called dialog shadows it.
                                val callback = SheetCallback(owner,this@SheetShowListener.dialog)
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
