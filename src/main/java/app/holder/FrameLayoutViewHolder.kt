/*
 * Wraps a new, empty FrameLayout that fills its parent in both directions as a recycler row, and
 * marks the holder as a container holder.
 */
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

    /**
     * The parent supplies only the context and layout sizing; the new layout is not added to the
     * parent here.
     */
    constructor(parent: ViewGroup) : this(
        FrameLayout(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            removeAllViews()
        }
    )
}
