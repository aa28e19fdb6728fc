/*
 * Keeps a ViewGroup's children in step with a list of UiData items by diffing each submitted list
 * against the previous one with DiffUtil. Removals and moves act on real children at once. Inserts
 * only add empty placeholder views, and changes only mark existing children. After dispatch,
 * bindPending walks the children by their final index. It swaps each placeholder for a view from
 * viewCreateProvider and rebinds each marked view through viewChangeProvider. The two pending sets
 * are shared state, and they are emptied at the end of every submitItems call.
 */
package ru.belnolor.util.android.utils.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import ru.belnolor.util.android.utils.recycler.DiffCallback
import ru.belnolor.util.android.utils.recycler.UiData

class ViewGroupAdapter<V : View, D : UiData>(
    private val containerProvider: () -> ViewGroup?,
    private val viewCreateProvider: (parent: ViewGroup, data: D) -> V,
    private val viewChangeProvider: (view: View, data: D) -> Unit
) {

    private var items: List<D> = emptyList()
    /**
     * The list the next diff is compared against. It advances only after binding has finished.
     */
    private var oldItems: List<D> = emptyList()

    /**
     * Views are matched by identity in bindPending, so each placeholder must be a distinct
     * instance.
     */
    private val pendingInserts = mutableSetOf<View>()
    private val pendingChanges = mutableSetOf<View>()

    private val updateCallback by lazy { createUpdateCallback() }

    private fun getItemOrNull(index: Int) = items.getOrNull(index)

    private fun createUpdateCallback(): ListUpdateCallback {
        return object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                containerProvider()?.let { container ->
                    repeat(count) { offset ->
                        val i = position + offset
                        // Positions are intermediate while dispatching, so a placeholder holds
                        // the slot until the final index of the item is known.
                        container.addView(View(container.context).also { pendingInserts.add(it) }, i)
                    }
                }
            }

            override fun onRemoved(position: Int, count: Int) {
                containerProvider()?.removeViews(position, count)
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
                containerProvider()?.let { container ->
                    repeat(count) { offset ->
                        val i = position + offset
                        val view = container.getChildAt(i)
                        // Skipped when the view is missing, so a child count that drifted from
                        // the list never throws here.
                        if (view != null) {
                            pendingChanges.add(view)
                        }
                    }
                }
            }

            /**
             * Moves reuse the existing child instead of recreating it, so the view keeps its
             * state. The view is removed first, so toPosition is read against the shortened child
             * list.
             */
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

    private fun bindPending(container: ViewGroup) {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i)
            // Children past the end of items are skipped, so a container holding more children
            // than items never throws.
            val data = getItemOrNull(i) ?: continue
            if (pendingInserts.remove(view)) {
                // Replacing the view at the same index leaves childCount unchanged, so the loop
                // index stays aligned with items.
                container.removeViewAt(i)
                container.addView(viewCreateProvider(container, data), i)
            } else if (pendingChanges.remove(view)) {
                viewChangeProvider(view, data)
            }
        }
    }

    fun submitItems(uiData: List<D>) {
        // Set before diffing because the new items are read by position once updates are
        // dispatched.
        this.items = uiData
        // Passing true enables move detection, which is what produces the onMoved calls.
        DiffUtil
            .calculateDiff(DiffCallback(oldItems, uiData), true)
            .dispatchUpdatesTo(updateCallback)
        containerProvider()?.let { bindPending(it) }
        pendingInserts.clear()
        pendingChanges.clear()
        this.oldItems = this.items
    }
}
