package app.history

import dialogsheet.DialogSheet
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import model.HistoryItem

/** Makes the item the one that share and delete act on, and opens their menu sheet. */
class HistoryItemClickListener(val fragment: HistoryFragment) : (HistoryItem) -> Unit {
    override fun invoke(item: HistoryItem) {
        fragment.selectedItem = item
        DialogSheet(fragment.requireContext(), R.menu.audio_actions, fragment).show()
    }
}
