package ru.belnolor.design_system.components.table

/**
 * rows is untyped, so nothing here enforces what a row holds; maxCountColumns defaults to 2.
 */
data class TableData(
    val style: TableStyle = TableStyle.createDefault(),
    val maxCountColumns: Int = 2,
    val rows: List<*>,
)
