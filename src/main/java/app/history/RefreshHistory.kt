package app.history

import R3.C_2
import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import kotlinx.coroutines.withContext
import x3.d_2

suspend fun refreshHistory(fragment: HistoryFragment) {
    // Files are read on C_2.b; the adapter changes only after loading completes.
    val historyItems = withContext(C_2.b) { loadHistoryItems() }
    fragment.adapter.apply {
        val newItems = d_2.r(historyItems)
        validateItems()
        items = newItems
        a.b()
    }
}
