package dialogsheet

import A.f_2
import A2.r_2
import android.content.DialogInterface
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class SheetShowListener(
    private val owner: MenuHostOwner,
    private val dialog: r_2
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        with(owner){
            // Without a parent there are no layout params to reach, so nothing is registered.
            if (container.parent != null){
                (container.parent as View).let { view ->
                    with(view.layoutParams as f_2) {
                        with(a){
                            if(this is BottomSheetBehavior<*>){
                                // The qualified name picks the r_2 property, because the onShow
                                // parameter also called dialog shadows it.
                                val callback = SheetCallback(owner,this@SheetShowListener.dialog)
                                // W holds the behavior's sheet callbacks; register this one only once
                                if (!W.contains(callback)) {
                                    W.add(callback)
                                }
                            }
                        }

                    }
                }
            }
        }
    }

}
