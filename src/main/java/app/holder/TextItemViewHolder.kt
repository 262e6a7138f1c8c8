/*
 * Inflates the text item row and sets text on its TextViews by view id, caching each successful
 * lookup.
 */
package app.holder

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import `fun`.writecode.audioextractor.R
import recycler.BaseViewHolder

class TextItemViewHolder(
    parent: ViewGroup
) : BaseViewHolder(
    LayoutInflater.from(parent.context)
        .inflate(R.layout.item_text, parent, false)
) {
    @JvmField
    val viewCache = SparseArray<View>()
    fun setTextById(id: Int, text: String?) {
        // The cache is checked first and only non-null finds are stored, so a missing id is
        // searched again on each call and then fails the check with IllegalStateException.
        val view = viewCache[id]
            ?: itemView.findViewById<View>(id)
                ?.also { viewCache.put(id, it) }
        check(view != null) { "No view found with id $id" }
        (view as TextView).text = text
    }
}
