/*
 * Row model holding its cells; the list may be null as well as empty.
 */
package ru.belnolor.design_system.components.table.row

import ru.belnolor.design_system.components.table.cell.TableCellData

data class TableRowData(
    val cells: List<TableCellData>?
)
