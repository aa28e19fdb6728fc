/*
 * Cell content: either a title and subtitle, each possibly null, or an explicitly empty cell.
 */
package ru.belnolor.design_system.components.table.cell

import ru.belnolor.design_system.data.text.ComponentText

sealed class TableCellData {

    data class Data(
        val title: ComponentText?,
        val subtitle: ComponentText?,
    ) : TableCellData()

    object Empty : TableCellData()

}
