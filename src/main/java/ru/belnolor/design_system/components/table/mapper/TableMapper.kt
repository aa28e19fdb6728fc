/*
 * Turns cell and row models into list items for the delegated adapters. mapCells wraps each
 * TableCellData in a TableCellUiData, and mapRows wraps each TableRowData in a TableRowUiData
 * along with the column count. Each public method builds a fresh list and fills it through its
 * private add helper, keeping input order.
 */
package ru.belnolor.design_system.components.table.mapper

import ru.belnolor.design_system.components.table.cell.TableCellData
import ru.belnolor.design_system.components.table.cell.delegate.TableCellUiData
import ru.belnolor.design_system.components.table.row.TableRowData
import ru.belnolor.design_system.components.table.row.delegate.TableRowUiData
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.UiData

class TableMapper {
    fun mapCells(list: List<TableCellData>): List<UiData> = buildList {
        addCells(list, this)
    }

    fun mapRows(
        countColumns: Int,
        list: List<TableRowData>
    ): List<UiData> = buildList {
        addRows(countColumns, list, this)
    }

    private fun addCells(list: List<TableCellData>, result: MutableList<UiData>) {
        list.forEach { result.addItem { wrapCell(it) } }
    }

    private fun wrapCell(item: TableCellData): UiData = TableCellUiData(item)

    private fun addRows(
        countColumns: Int,
        list: List<TableRowData>,
        result: MutableList<UiData>
    ) {
        // Every row gets the same countColumns, so 3 rows with count 4 give three items that each
        // carry 4.
        list.forEach { result.addItem { wrapRow(countColumns, it) } }
    }

    private fun wrapRow(countColumns: Int, item: TableRowData): UiData = TableRowUiData(countColumns, item)
}
