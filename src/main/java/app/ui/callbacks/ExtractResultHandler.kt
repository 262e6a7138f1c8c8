/*
 * Handles the extraction result: a non-zero id treats the value as the output path, stores it on
 * the activity and shows the completion menu, while id 0 shows a failure toast. Both paths clear
 * the loading state.
 */
package app.ui.callbacks

import dialogsheet.DialogSheet
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.extractor.ExtractorActivity
import toast.Toasts

class ExtractResultHandler(val activity: ExtractorActivity, val id: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        if(id!=0) {
            activity.setLoading(false)
            activity.outputPath = value as String
            DialogSheet(
                activity,
                R.menu.complete_menu,
                activity.getString(R.string.extraction_complete),
                activity
            ).apply { show(activity.supportFragmentManager) }
        }
        else Toasts.show("Failed to extract audio").also{activity.setLoading(false)}
    }
}
