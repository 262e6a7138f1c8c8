package databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** The history's root and list. */
class HistoryFragmentBinding(val root: ConstraintLayout, val recyclerView: RecyclerView)
