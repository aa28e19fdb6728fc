/*
 * Adapter that holds a mutable list of UiData and hands view creation to the registered
 * AdapterDelegates chosen per item. View types come from AdapterDelegateManager; -1 or an unknown
 * type yields an empty StubViewHolder. The list can be replaced wholesale (setItems), diffed
 * (updateItems) or patched by key (updateItem), and each path ends by calling the onItemsChanged
 * hook.
 */
package ru.belnolor.util.android.utils.recycler

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class RecyclerAdapterDelegated(vararg delegates: AdapterDelegate) :
    RecyclerView.Adapter<TypedViewHolder<UiData>>() {

    private val items = mutableListOf<UiData>()
    private val delegateManager = AdapterDelegateManager()

    init {
        // Constructor delegates get keys from 0 in argument order, and later addDelegates calls
        // continue the numbering.
        addDelegates(delegates.toList())
    }

    fun addDelegates(delegates: List<AdapterDelegate>) {
        delegates.forEach {
            delegateManager.addDelegate(it)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return delegateManager.getDelegateViewType(item)
    }

    fun updateItem(input: UiData) {
        // oldList is the same list object as items, not a copy, so onItemsChanged receives the
        // updated contents as both arguments.
        val oldList = items

        // An input whose key matches no item is ignored, apart from still notifying
        // onItemsChanged. Items with null keys never match.
        when (val position = items.indexOfFirst { it.itemKey != null && it.itemKey == input.itemKey }.takeIf { it != -1 }) {
            null -> Unit
            else -> {
                items.removeAt(position)
                items.add(position, input)
                notifyItemChanged(position)
            }
        }
        onItemsChanged(oldList, items)
    }

    open fun onItemsChanged(old: List<UiData?>, list: List<UiData?>) {

    }

    fun getItem(position: Int): UiData = items[position]

    val lastPosition: Int
        get() {
            return itemCount - 1
        }

    override fun onBindViewHolder(holder: TypedViewHolder<UiData>, position: Int) {
        val item = items[position]
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypedViewHolder<UiData> {
        return when (viewType) {
            -1 -> StubViewHolder(parent)
            else -> {
                val delegate = delegateManager.getDelegate(viewType)
                delegate?.run { createViewHolder(parent) } ?: StubViewHolder(parent)
            }
        }
    }

    fun updateItems(input: List<UiData>) {
        // Both lists are copied before items is cleared, so DiffUtil and onItemsChanged see the
        // contents as they were.
        val oldList = items.toList()
        val newList = input.toList()
        // Passing true turns on move detection.
        val diffResult = DiffUtil.calculateDiff(DiffCallback(oldList, newList), true)
        items.clear()
        items.addAll(newList)
        // Dispatch comes after the list swap, so the adapter already reports the new size when the
        // notifications arrive.
        diffResult.dispatchUpdatesTo(this@RecyclerAdapterDelegated)
        onItemsChanged(oldList, newList)
    }

    fun setItems(input: List<UiData>) {
        items.clear()
        items.addAll(input)
        notifyDataSetChanged()
        // No earlier snapshot is kept here, so both arguments are the new list.
        onItemsChanged(items, items)
    }
}
