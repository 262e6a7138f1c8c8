package dialog

import android.content.DialogInterface

/** Runs the action when the dialog's button is pressed. */
class DialogOkListener(val action: () -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        action()
    }
}
