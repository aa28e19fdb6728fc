/*
 * Tells DiffUtil how two DiffItem lists relate: rows match by id and count as unchanged only when
 * equal. Old switch rows are always reported as changed, so they get rebound.
 */
package ru.belnolor.registration.ui.form

import androidx.recyclerview.widget.DiffUtil
import ru.belnolor.registration.domain.entity.DiffItem
import ru.belnolor.registration.domain.entity.FieldItem

internal class DiffCallback(
    private var oldItems: List<DiffItem>,
    private var newItems: List<DiffItem>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    /**
     * Ids alone decide identity, so a row whose fields change but keeps its id is updated in place
     * rather than removed and reinserted.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].id == newItems[newItemPosition].id

    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {

        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        //переключатель должен всегда обновить адаптер
        if (oldItem is FieldItem.SwitchItem) return false
        return oldItem == newItem
    }
}
