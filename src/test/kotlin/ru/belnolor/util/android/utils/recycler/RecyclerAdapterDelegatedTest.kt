/*
 * Checks how RecyclerAdapterDelegated routes items to delegates: an item a delegate accepts gets
 * that delegate's view holder and binding, and an item none accepts gets view type -1 and a
 * StubViewHolder around a plain View. The adapter methods are called directly, with no
 * RecyclerView involved.
 */
package ru.belnolor.util.android.utils.recycler

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecyclerAdapterDelegatedTest {

    /**
     * Title is accepted by TitleDelegate; Unknown is accepted by no delegate.
     */
    private data class Title(val text: String) : UiData

    private data class Unknown(val id: Int) : UiData

    private class TitleDelegate : AdapterDelegate {
        override fun isForItem(uiData: UiData) = uiData is Title

        override fun createViewHolder(parent: ViewGroup) = object : BaseViewHolder(TextView(parent.context)) {
            override fun bind(data: UiData) {
                (itemView as TextView).text = (data as Title).text
            }
        }
    }

    @Test
    fun `an item is bound by the delegate that takes it, an item no delegate takes gets an empty stub`() {
        val parent = FrameLayout(RuntimeEnvironment.getApplication())
        val adapter = RecyclerAdapterDelegated(TitleDelegate())
        adapter.setItems(listOf(Title("Parking"), Unknown(1)))

        // The view type of position 0 picks the holder, as a RecyclerView would.
        val title = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0))
        adapter.onBindViewHolder(title, 0)
        assertEquals("Parking", (title.itemView as TextView).text.toString())

        assertEquals(-1, adapter.getItemViewType(1))
        val stub = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1))
        // Binding the stub must not throw.
        adapter.onBindViewHolder(stub, 1)
        assertTrue(stub is StubViewHolder)
        // The exact class is compared, so any View subclass would fail.
        assertTrue(stub.itemView::class == View::class)
    }
}
