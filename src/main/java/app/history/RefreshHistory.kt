package app.history

import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun refreshHistory(fragment: HistoryFragment) {
    // Files are read on Dispatchers.IO; the adapter changes only after loading completes.
    val historyItems = withContext(Dispatchers.IO) { loadHistoryItems() }
    fragment.adapter.apply {
        val newItems = historyItems.toMutableList()
        validateItems()
        items = newItems
        notifyDataSetChanged()
    }
}
