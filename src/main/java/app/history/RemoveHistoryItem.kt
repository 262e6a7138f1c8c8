package app.history

import android.util.Log
import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import model.HistoryItem

/**
 * Does nothing when no item is selected. The stored copy is removed on Dispatchers.IO before the adapter
 * list changes.
 */
suspend fun removeHistoryItem(fragment: HistoryFragment) {
    val item = fragment.selectedItem ?: return
    withContext(Dispatchers.IO) {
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
                else -> current.toMutableList().also { this.items = it }
            }
            list.removeAt(indexOf)
            notifyItemRemoved(indexOf)
            this.validateItems()
        } else {
            throw IndexOutOfBoundsException("position: ${indexOf}. size:${items.size}")
        }
    }
}

/** Deletes the item's file and its details. */
fun removeStoredItem(item: HistoryItem) {
    File(item.path).delete()
    File(item.path + ".json").delete()
}
