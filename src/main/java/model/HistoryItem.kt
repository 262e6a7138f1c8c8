package model

/** An extracted file and the details written beside it, if any. */
data class HistoryItem(val path: String, val details: HistoryDetails?)

/** What `<output>.json` holds. */
data class HistoryDetails(val name: String?, val timestamp: Long)
