/*
 * Renders TableRowUiData items in a recycler list. isForItem claims only that type, and
 * createViewHolder inflates the row layout. bind trims the cells to countColumns, maps them
 * through TableMapper and passes them to the table row view. A row with null or empty cells is
 * hidden but keeps its slot in the list.
 */
package ru.belnolor.design_system.components.table.row.delegate

import android.view.ViewGroup
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.table.mapper.TableMapper
import ru.belnolor.design_system.databinding.ViewDelegateTableRowBinding
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.recycler.AdapterDelegate
import ru.belnolor.util.android.utils.recycler.BaseViewHolder
import ru.belnolor.util.android.utils.recycler.UiData

class TableRowViewDelegate : AdapterDelegate {
    /**
     * Created on first use and shared by every view holder of this delegate.
     */
    private val tableMapper by lazy { TableMapper() }

    override fun isForItem(uiData: UiData): Boolean = uiData is TableRowUiData

    override fun createViewHolder(parent: ViewGroup): ViewHolder = ViewHolder(parent)

    /**
     * Inner, so each holder can reach the delegate's shared tableMapper.
     */
    inner class ViewHolder(parent: ViewGroup) : BaseViewHolder(parent, R.layout.view_delegate_table_row) {
        private val viewBinding by viewBinding(ViewDelegateTableRowBinding::bind)

        override fun bind(data: UiData) {
            with(data as TableRowUiData) {
                viewBinding.tableRow.apply {
                    // Shows at most countColumns cells, hides the row when there are none
                    tableRowData.cells
                        ?.takeIf { it.isNotEmpty() }
                        ?.take(countColumns)
                        ?.let {
                            // Shows the row again, because a recycled holder may have been hidden
                            // by an earlier item that had no cells.
                            setVisible(true)
                            setCells(countColumns, tableMapper.mapCells(it))
                        }
                        ?: setVisible(false)
                }
            }
        }
    }
}
