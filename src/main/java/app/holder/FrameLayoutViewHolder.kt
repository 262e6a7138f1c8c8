package app.holder

import adapter.ContainerHolder
import android.view.ViewGroup
import android.widget.FrameLayout
import recycler.BaseViewHolder

class FrameLayoutViewHolder private constructor(
    @JvmField val layout: FrameLayout
) : BaseViewHolder(layout), ContainerHolder {
    companion object {
        const val TYPE_LAYOUT = 0
    }

    constructor(parent: ViewGroup) : this(
        FrameLayout(parent.context).apply {
            // -1 is MATCH_PARENT, so the frame fills the parent in both directions.
            layoutParams = ViewGroup.LayoutParams(-1, -1)
            removeAllViews()
        }
    )
}
