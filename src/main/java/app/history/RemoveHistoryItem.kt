package app.history

import R3.C_2
import android.util.Log
import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import kotlinx.coroutines.withContext
import model.HistoryItem

/**
 * Does nothing when no item is selected. The stored copy is removed on C_2.b before the adapter
 * list changes.
 */
suspend fun RemoveHistoryItem(fragment: HistoryFragment) {
    val item = fragment.selectedItem ?: return
    withContext(C_2.b) {
        removeStoredItem(item)
    }
    Log.d("HistoryFragment", "remove: $item")

    fragment.adapter.apply {
        val indexOf = this.items.indexOf(item)
        // When the adapter no longer holds the item, only the stored copy has been removed.
        if (indexOf == -1) return
        if (indexOf < items.size) {
            // Remove in place when the list is mutable, otherwise from a mutable copy that replaces it.
            val list: MutableList<HistoryItem> = when (val current = this.items) {
                is ArrayList -> current
                is MutableList -> current
                else -> x3.d_2.r(current).also { this.items = it }
            }
            list.removeAt(indexOf)
            this.a.c(indexOf)
            this.validateItems()
        } else {
            throw IndexOutOfBoundsException("position: ${indexOf}. size:${items.size}")
        }
    }
}
