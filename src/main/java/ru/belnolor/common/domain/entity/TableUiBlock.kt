package ru.belnolor.common.domain.entity

/**
 * A table of rows, each a list of cells with a title and a subtitle.
 */
data class TableUiBlock(
    val rows: List<Row>,
) : UiBlock("table_$rows") {

    data class Row(
        val cells: List<Cell>,
    )

    data class Cell(
        val title: String,
        val subtitle: String,
    )
}
