package ru.belnolor.design_system.components.table

import ru.belnolor.design_system.components.table.row.TableRowData

/**
 * maxCountColumns defaults to 2.
 */
data class TableData(
    val style: TableStyle = TableStyle.createDefault(),
    val maxCountColumns: Int = 2,
    val rows: List<TableRowData>,
)
