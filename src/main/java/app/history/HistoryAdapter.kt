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
import listeners.ItemClickListener
import model.HistoryItem
import java.io.File
import w1.X_2
import w1.c0_2
import w1.z_2

/**
 * items must be assigned before any count, bind or refresh. Reading an unset lateinit property
 * throws UninitializedPropertyAccessException.
 */
class HistoryAdapter : z_2() {
    lateinit var items: List<HistoryItem>

    var fragment: HistoryFragment? = null
    var childClickIds: SparseArray<Any>? = null

    /**
     * Throws rather than reporting zero when items is still unset.
     */
    override fun a(): Int {
        validateItems()
        return this.items.size
    }

    /**
     * Ids are positions, so every item after a removed one changes id.
     */
    override fun b(position: Int): Long {
        return position.toLong()
    }

    // Fails when the items have not been set yet.
    fun validateItems() {
        val items = this.items
    }

    /**
     * Payload contents are never read; a non-empty list reaches the same binding as e.
     */
    override fun f(holder: X_2, position: Int, list: List<Any>) {
        if (list.isEmpty()) {
            e(holder, position)
        } else {
            if (holder !is FrameLayoutViewHolder) {
                bindHistoryItem(holder, x3.d_2.k(position, items))
                return
            }
            androidx.work.b_2.q(holder.layout)
        }
    }

    override fun c() {
        this.validateItems()
    }

    override fun d(recyclerView: RecyclerView) {
    }

    fun bindHistoryItem(holder: X_2, item: Any?) {
        val holder: TextItemViewHolder = holder as TextItemViewHolder
        item as HistoryItem?
        val details = item?.details
        // Without details the name comes from the path, or from "Unknown" when the item itself is
        // null.
        val name = if (details != null) {
            details.name
        } else {
            val path = item?.path ?: "Unknown"
            P3.i.m0(path, File.separator, path)
        }

        holder.setTextById(R.id.name, name)
        // A missing timestamp becomes -1, which formats as one millisecond before the epoch in
        // local time.
        val ts = item?.details?.timestamp ?: -1L
        val datetime = DateFormat.format(
            "yyyy-MM-dd HH:mm:ss",
            ts
        )
            .toString()
        holder.setTextById(R.id.datetime, datetime)
    }

    override fun e(holder: X_2, position: Int) {
        if (holder is FrameLayoutViewHolder) {
            androidx.work.b_2.q(holder.layout)
            return
        }
        bindHistoryItem(holder, x3.d_2.k(position, items))
    }

    override fun g(parent: ViewGroup, viewType: Int): X_2 {
        // Holders of this view type get no click listeners.
        if (viewType == 2131361797)
            return FrameLayoutViewHolder(parent)

        val holder = TextItemViewHolder(parent)
        val itemView = holder.a

        // Only holders created after fragment is set get the item click listener; existing ones
        // are not updated.
        if (fragment != null) {
            itemView.setOnClickListener(ItemClickListener(holder, this, 0))
        }

        val ids = childClickIds
        if (ids != null) {
            // Each key is a child view id. Ids with no matching view in this item are skipped.
            for (i in 0 until ids.size()) {
                val view = itemView.findViewById<View>(ids.keyAt(i))
                if (view != null) {
                    view.setOnClickListener(ItemClickListener(holder, this, 1))
                }
            }
        }

        return holder
    }

    override fun h(recyclerView: RecyclerView) {
    }

    /**
     * Holders other than FrameLayoutViewHolder also re-check through c() that items is set.
     */
    override fun i(holder: X_2) {
        val layoutParams = holder.a.layoutParams
        if (holder !is FrameLayoutViewHolder) {
            holder.b()
            c()

            return
        }

        // Layout params of any other type are left unchanged.
        if (layoutParams !is c0_2) {return}
        layoutParams.f = true
    }

    override fun j(holder: X_2) {
    }

}
