/*
 * Binds history entries to a RecyclerView: each text row shows a name and a formatted date, and an
 * empty-view row is a cleared FrameLayout that spans all columns in a staggered grid. The items
 * list must be assigned before the RecyclerView asks for a count, since getItemCount and
 * onViewAttachedToWindow read it through validateItems. onCreateViewHolder wires clicks through
 * ItemClickListener, and both onBindViewHolder overloads send text rows to bindHistoryItem.
 */
package app.history

import android.text.format.DateFormat
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `fun`.writecode.audioextractor.R
import `fun`.writecode.audioextractor.ui.history.HistoryFragment
import app.holder.FrameLayoutViewHolder
import app.holder.TextItemViewHolder
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import listeners.ItemClickListener
import model.HistoryItem
import java.io.File

class HistoryAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position during binding; a position past its end binds as a null item instead of
     * throwing, because binding uses getOrNull.
     */
    lateinit var items: List<HistoryItem>

    var fragment: HistoryFragment? = null
    var clickListeners: SparseArray<(HistoryItem) -> Unit>? = null

    override fun getItemCount(): Int {
        validateItems()
        return this.items.size
    }

    /**
     * The id is the position, so a row's id changes whenever an item before it is removed or
     * inserted.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Fails when the items have not been set yet.
    fun validateItems() {
        val items = this.items
    }

    /**
     * Payload contents are never read; a non-empty list reaches the same binding as without payloads.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, list: MutableList<Any>) {
        if (list.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            if (holder !is FrameLayoutViewHolder) {
                bindHistoryItem(holder, items.getOrNull(position))
                return
            }
            // Empty-view holders get no content; clearing their layout is all that binding does
            // for them.
            holder.layout.removeAllViews()
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    fun bindHistoryItem(holder: RecyclerView.ViewHolder, item: HistoryItem?) {
        // The cast throws ClassCastException for any holder that is not a TextItemViewHolder, so
        // only text rows may reach this method.
        val holder: TextItemViewHolder = holder as TextItemViewHolder
        val details = item?.details
        val name = if (details != null) {
            details.name
        } else {
            // With no details the name falls back to the file name, e.g.
            // .../audio_outputs/song.mp3 gives song.mp3; a path with no separator is kept whole,
            // and a null item shows Unknown.
            val path = item?.path ?: "Unknown"
            path.substringAfterLast(File.separator, path)
        }

        holder.setTextById(R.id.name, name)
        // Missing details give -1, which formats as one millisecond before the epoch in the
        // device's time zone rather than an empty field.
        val ts = item?.details?.timestamp ?: -1L
        val datetime = DateFormat.format(
            "yyyy-MM-dd HH:mm:ss",
            ts
        )
            .toString()
        holder.setTextById(R.id.datetime, datetime)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FrameLayoutViewHolder) {
            holder.layout.removeAllViews()
            return
        }
        bindHistoryItem(holder, items.getOrNull(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only this view type produces the empty-view holder; every other type becomes a text row.
        if (viewType == R.id.empty_view)
            return FrameLayoutViewHolder(parent)

        val holder = TextItemViewHolder(parent)
        val itemView = holder.itemView

        // The whole row is clickable only while a fragment is set; row clicks pass 0 and
        // child-view clicks pass 1 to ItemClickListener.
        if (fragment != null) {
            itemView.setOnClickListener(ItemClickListener(holder, this, 0))
        }

        val ids = clickListeners
        if (ids != null) {
            // Each key of clickListeners is used as a view id inside the row; ids not found in
            // this layout are skipped.
            for (i in 0 until ids.size()) {
                val view = itemView.findViewById<View>(ids.keyAt(i))
                if (view != null) {
                    view.setOnClickListener(ItemClickListener(holder, this, 1))
                }
            }
        }

        return holder
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
    }

    /**
     * Holders other than FrameLayoutViewHolder also re-check through validateItems() that items is set.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val layoutParams = holder.itemView.layoutParams
        if (holder !is FrameLayoutViewHolder) {
            validateItems()

            return
        }

        // Full span stretches the empty view across all columns; under other layout managers the
        // holder is left unchanged.
        if (layoutParams !is StaggeredGridLayoutManager.LayoutParams) {return}
        layoutParams.isFullSpan = true
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    }

}
