/*
 * Adapter delegate that renders a whole table from TableUiData. Binding applies the item's padding
 * to the root view and hands the TableData to the table view. It then turns the rows into row
 * items through a mapper, passing maxCountColumns so every row shares one column count.
 */
package ru.belnolor.design_system.components.table.delegate

import android.view.ViewGroup

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.table.mapper.TableMapper
import ru.belnolor.design_system.databinding.ViewDelegateTableBinding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TableViewDelegate : AdapterDelegate {

    /**
     * Created on first use and then shared by every view holder of this delegate instance.
     */
    private val mapper by lazy { TableMapper() }

    override fun isForItem(uiData: UiData): Boolean {
        return uiData is TableUiData
    }

    override fun createViewHolder(parent: ViewGroup) = ViewHolder(parent)

    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_table) {

        private val viewBinding by viewBinding(ViewDelegateTableBinding::bind)

        override fun bind(data: UiData) {
            data as TableUiData

            viewBinding.applyData(data)
        }

        private fun ViewDelegateTableBinding.applyData(data: TableUiData) {
            root.applyPadding(data.padding)
            table.apply {
                setData(data.tableData)
                setRows(mapper.mapRows(data.tableData.maxCountColumns, data.tableData.rows))
            }
        }
    }
}
