package databinding

/** A screen's root and two of its parts: the history's root and list, or the player's content and toolbar. */
class HistoryFragmentBinding(root: Any, val first: Any, val second: Any)
