/*
 * Recycler adapter whose only delegate is TableCellViewDelegate, so it shows TableCellUiData
 * items.
 */
package ru.belnolor.design_system.components.table.row

import ru.belnolor.design_system.components.table.cell.delegate.TableCellViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class TableCellsAdapter : RecyclerAdapterDelegated(TableCellViewDelegate()) {

}
