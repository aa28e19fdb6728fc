package ru.belnolor.design_system.components.table

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.belnolor.util.android.extensions.setupDefaults
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.UiData

/**
 * A table drawn as a vertical list of rows; each row lays its cells out in a grid (see TableRow).
 */
class Table @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val rowsAdapter = TableRowsAdapter()

    init {
        layoutManager = LinearLayoutManager(context)
        // Scrolling is left to the enclosing list, as in TableRow.
        isNestedScrollingEnabled = false
        adapter = rowsAdapter
        setupDefaults()
    }

    /** Applies the table's style; the rows come through [setRows]. */
    fun setData(data: TableData) {
        background = buildDrawableForView(data.style.background)
    }

    fun setRows(rows: List<UiData>) {
        rowsAdapter.updateItems(rows)
    }
}
