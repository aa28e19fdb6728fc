package ru.belnolor.util.android.utils.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import ru.belnolor.util.android.utils.recycler.DiffCallback
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Mirrors a list of UiData into the children of a plain ViewGroup, applying DiffUtil updates as
 * direct view inserts, removals, changes and moves.
 */
class ViewGroupAdapter<V : View, D : UiData>(
    private val containerProvider: () -> ViewGroup?,
    private val viewCreateProvider: (parent: ViewGroup, data: D) -> V,
    private val viewChangeProvider: (view: View, data: D) -> Unit
) {

    private var items: List<D> = emptyList()
    private var oldItems: List<D> = emptyList()

    private val updateCallback by lazy { createUpdateCallback() }

    private fun getItemOrNull(index: Int) = items.getOrNull(index)

    private fun createUpdateCallback(): ListUpdateCallback {
        return object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                containerProvider()?.let { container ->
                    repeat(count) { offset ->
                        val i = position + offset
                        // Item positions match child indices, so new views are created from the
                        // already-submitted list at the insert position.
                        val data = getItemOrNull(i) ?: return@repeat
                        container.addView(viewCreateProvider(container, data), i)
                    }
                }
            }

            override fun onRemoved(position: Int, count: Int) {
                // A null container silently drops the update, which can leave later callbacks out
                // of step with the real children.
                containerProvider()?.removeViews(position, count)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                containerProvider()?.let { container ->
                    repeat(count) { offset ->
                        val i = position + offset
                        val data = getItemOrNull(i)
                        val view = container.getChildAt(i)
                        // Skipped when either side is missing, so a child count that drifted from
                        // the list never throws here.
                        if (data != null && view != null) {
                            viewChangeProvider(view, data)
                        }
                    }
                }
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
                containerProvider()?.let { container ->
                    container.getChildAt(fromPosition)?.let { view ->
                        container.removeViewAt(fromPosition)
                        container.addView(view, toPosition)
                    }
                }
            }
        }
    }

    fun submitItems(uiData: List<D>) {
        // Set before diffing because the callbacks read the new items by position while updates
        // are dispatched.
        this.items = uiData
        DiffUtil
            .calculateDiff(DiffCallback(oldItems, uiData), true)
            .dispatchUpdatesTo(updateCallback)
        // The next diff runs against this list, so it must be stored only after dispatch finishes.
        this.oldItems = this.items
    }
}
