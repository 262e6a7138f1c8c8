package listeners

import android.view.View
import app.history.HistoryAdapter
import recycler.BaseViewHolder
import util.FileUtils

/**
 * Kind 0 opens the row's item in the player; kind 1 runs the adapter's listener for the clicked
 * view's id with the row's item.
 */
class ItemClickListener(val holder: BaseViewHolder, val adapter: HistoryAdapter, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val item = adapter.items.getOrNull(holder.bindingAdapterPosition) ?: return
        if (kind == 0) {
            FileUtils.openAudioFile(v.context, item.path)
        } else {
            adapter.clickListeners?.get(v.id)?.invoke(item)
        }
    }
}
