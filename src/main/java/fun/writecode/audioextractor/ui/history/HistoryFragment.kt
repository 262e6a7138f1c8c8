/*
 * Shows the history list in a RecyclerView and handles share and delete picks from a menu sheet.
 * onCreateView inflates the layout by hand, links the adapter back to this fragment and registers
 * an item click listener under the item view id. onStart launches a coroutine in the lifecycle
 * scope that refreshes the history for this fragment. The menu actions work on selectedItem, which
 * nothing in this file assigns. Delete first asks for confirmation, and its OK button runs a
 * DeleteDialogListener built with this fragment and code 0.
 */
package `fun`.writecode.audioextractor.ui.history

import `fun`.writecode.audioextractor.R
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import databinding.HistoryFragmentBinding
import dialog.DialogOkListener
import dialogsheet.MenuHost
import dialogsheet.DialogSheet
import app.history.DeleteDialogListener
import app.history.HistoryAdapter
import app.history.HistoryItemClickListener
import app.history.refreshHistory
import kotlinx.coroutines.launch
import model.HistoryItem
import util.FileUtils

class HistoryFragment : Fragment(), MenuHost {
    private lateinit var binding: HistoryFragmentBinding

    /**
     * Public so other code can set it; stays null until then, and share then receives a null path.
     */
    var selectedItem: HistoryItem? = null

    /**
     * Built with an empty list, so the list draws nothing until a refresh supplies items; it
     * belongs to the fragment, not the view, so it outlives a recreated view.
     */
    val adapter =
        HistoryAdapter().apply {
            items = emptyList()
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_history, container, false)
        // Stops view creation if the layout lacks the recycler view id; a view with that id that
        // is not a RecyclerView fails the cast instead.
        val recyclerView =
            ViewBindings.findChildViewById<View>(view, R.id.recycler_view) as RecyclerView?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.recycler_view),
                )
        binding = HistoryFragmentBinding(view as ConstraintLayout, recyclerView)
        adapter.fragment = this
        val itemClickListener = HistoryItemClickListener(this)
        // The listener array is created on first use
        val clickListeners = adapter.clickListeners ?: SparseArray(2)
        // The adapter outlives the view, so on a recreated view the existing array is reused and
        // put replaces the entry for R.id.item rather than adding a second one.
        clickListeners.put(R.id.item, itemClickListener)
        adapter.clickListeners = clickListeners
        binding.recyclerView.adapter = adapter
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        Log.d("HistoryFragment", "loadHistory")
        // Runs on every start, so returning to this screen reloads the history; lifecycleScope
        // cancels the coroutine when the fragment is destroyed.
        lifecycleScope.launch {
            refreshHistory(this@HistoryFragment)
        }
    }

    override fun onMenuItemSelected(
        sheet: DialogSheet,
        item: MenuItem,
    ) {
        when (item.itemId) {
            R.id.player_menu_share -> {
                val context = requireActivity()
                FileUtils.shareFile(context, selectedItem?.path)
            }

            R.id.player_menu_delete -> {
                val context = requireActivity()
                // Code 0 here, while the player screen passes 1 for the same action.
                val deleteAction = DeleteDialogListener(this, 0)
                val builder = AlertDialog.Builder(context).setTitle(context.getString(R.string.delete_dialog_title))
                val message = context.getString(R.string.delete_dialog_message)
                // Sets the dialog message
                builder.setMessage(message)
                builder
                    .setPositiveButton(android.R.string.ok, DialogOkListener(deleteAction))
                    .setNegativeButton(android.R.string.no, null)
                    .create()
                    .show()
            }
        }
    }

    /**
     * Closing or preparing the sheet needs no work here.
     */
    override fun onMenuClosed(sheet: DialogSheet) {}

    override fun onPrepareMenu(sheet: DialogSheet) {}
}
