package sorting

import model.HistoryItem

/** The history order: newest first by the details' timestamp, items without details last. */
class NewestFirstComparator : Comparator<HistoryItem> {
    override fun compare(a: HistoryItem, b: HistoryItem) = compareValues(b.details?.timestamp, a.details?.timestamp)
}
