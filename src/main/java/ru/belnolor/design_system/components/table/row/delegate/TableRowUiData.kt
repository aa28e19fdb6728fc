/*
 * Pairs a table row's data with the column count its delegate uses to cap visible cells.
 */
package ru.belnolor.design_system.components.table.row.delegate

import ru.belnolor.design_system.components.table.row.TableRowData
import ru.belnolor.util.android.utils.recycler.UiData

data class TableRowUiData(val countColumns: Int, val tableRowData: TableRowData) : UiData
