/*
 * Binds table data through TableViewDelegate's view holder, lays the item out at 1080 pixels wide,
 * and checks that the Table inside has one item and one child per data row.
 */
package ru.belnolor.design_system.components

import android.view.View
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.design_system.components.table.Table
import ru.belnolor.design_system.components.table.TableData
import ru.belnolor.design_system.components.table.cell.TableCellData
import ru.belnolor.design_system.components.table.delegate.TableUiData
import ru.belnolor.design_system.components.table.delegate.TableViewDelegate
import ru.belnolor.design_system.components.table.row.TableRowData
import ru.belnolor.design_system.extensions.toComponentText

@RunWith(RobolectricTestRunner::class)
class TableTest {

    @Test
    fun `a table shows one row per data row once laid out`() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val holder = TableViewDelegate().createViewHolder(parent)
        val cell = TableCellData.Data("Fuel".toComponentText(), "40 l".toComponentText())
        // The two rows hold three cells in all; the expected counts are 2, so rows are counted,
        // not cells.
        val rows = listOf(TableRowData(listOf(cell, cell)), TableRowData(listOf(cell)))

        holder.bind(TableUiData(id = "t", tableData = TableData(rows = rows)))
        val root = holder.itemView
        // An exact width with an unspecified height lets the table take whatever height its rows
        // need; the child count is checked only after measure and layout.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        root.layout(0, 0, 1080, root.measuredHeight)

        // The table is the first child of the holder's FrameLayout root.
        val table = (root as FrameLayout).getChildAt(0) as Table
        assertEquals(2, table.adapter?.itemCount)
        assertEquals(2, table.childCount)
    }
}
