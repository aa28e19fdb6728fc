/*
 * List item that carries a TableData and its padding, with horizontal padding as the default; its
 * itemKey is simply the id.
 */
package ru.belnolor.design_system.components.table.delegate

import ru.belnolor.design_system.components.table.TableData
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.util.android.utils.recycler.UiData

data class TableUiData(
    val id: String,
    val tableData: TableData,
    val padding: ComponentPadding = ComponentPadding.horizontalPadding
) : UiData {
    override val itemKey: String
        get() = id
}
