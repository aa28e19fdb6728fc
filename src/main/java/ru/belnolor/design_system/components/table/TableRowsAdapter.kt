/*
 * Recycler adapter that renders table rows through a single row delegate.
 */
package ru.belnolor.design_system.components.table

import ru.belnolor.design_system.components.table.row.delegate.TableRowViewDelegate
import ru.belnolor.util.android.utils.recycler.RecyclerAdapterDelegated

class TableRowsAdapter() : RecyclerAdapterDelegated(
    TableRowViewDelegate(),
)
