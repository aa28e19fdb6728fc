/*
 * Compares two UiData snapshots for DiffUtil. Identity uses itemKey when both items have one and
 * falls back to equals; content always uses equals.
 */
package ru.belnolor.util.android.utils.recycler

import androidx.recyclerview.widget.DiffUtil

class DiffCallback(
    private val oldList: List<UiData>,
    private val newList: List<UiData>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldKey = oldList[oldItemPosition].itemKey
        val newKey = newList[newItemPosition].itemKey
        // If either key is null, two items count as the same only when fully equal, so an edited
        // unkeyed item shows up as a removal plus an insertion.
        if (oldKey != null && newKey != null) {
            return oldKey == newKey
        }
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
