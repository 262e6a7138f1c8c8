/*
 * An open base for RecyclerView holders that adds nothing to ViewHolder.
 */
package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)
