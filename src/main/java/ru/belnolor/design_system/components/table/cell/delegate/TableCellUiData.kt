package ru.belnolor.design_system.components.table.cell.delegate

import ru.belnolor.design_system.components.table.cell.TableCellData
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Cell item for the cells adapter of a table row; TableCellViewDelegate binds cellData to its view.
 */
data class TableCellUiData(val cellData: TableCellData) : UiData
