/*
 * Checks that ViewGroupAdapter, when a second list adds items before and after one kept from the
 * first, leaves the container's children in the new list order with the new texts.
 */
package ru.belnolor.util.android.utils.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.util.android.utils.recycler.UiData

@RunWith(RobolectricTestRunner::class)
class ViewGroupAdapterTest {

    private data class Item(val id: String, val text: String) : UiData {
        /**
         * Items are matched across submissions by id, so "b" counts as the same item with a
         * changed text.
         */
        override val itemKey: Any get() = id
    }

    @Test
    fun `items added before and after a changed one are shown in list order with their own texts`() {
        val container = LinearLayout(RuntimeEnvironment.getApplication())
        val adapter = ViewGroupAdapter<TextView, Item>(
            { container },
            { parent, data -> TextView(parent.context).apply { text = data.text } },
            { view: View, data -> (view as TextView).text = data.text }
        )
        adapter.submitItems(listOf(Item("b", "B")))
        // B becomes B2 while A and C are new; the expected children are A, B2, C in that order.
        adapter.submitItems(listOf(Item("a", "A"), Item("b", "B2"), Item("c", "C")))

        val texts = (0 until container.childCount).map { (container.getChildAt(it) as TextView).text.toString() }
        assertEquals(listOf("A", "B2", "C"), texts)
    }
}
