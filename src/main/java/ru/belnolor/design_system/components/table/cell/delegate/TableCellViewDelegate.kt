/*
 * Adapter delegate that renders TableCellUiData items: isForItem accepts only that type,
 * createViewHolder inflates view_delegate_table_cell, and bind hands the item's cellData to the
 * tableCell view.
 */
package ru.belnolor.design_system.components.table.cell.delegate

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ViewDelegateTableCellBinding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TableCellViewDelegate : AdapterDelegate {

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is TableCellUiData
    }

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_table_cell) {

        private val viewBinding by viewBinding(ViewDelegateTableCellBinding::bind)

        override fun bind(data: UiData) {
            // The cast throws for any other type, so bind relies on the adapter routing here only
            // items that passed isForItem.
            data as TableCellUiData

            viewBinding.tableCell.setData(data.cellData)
        }
    }
}
