/*
 * Renders the subscriptions root adapter in a real RecyclerView inside a Robolectric activity and
 * checks the paid problems card. Three cards go in: one with a ready button, one whose button is
 * loading, and one with no button. The list is measured and laid out by hand and the main looper
 * is idled, so view holders exist before rows are looked up by adapter position. A tap on the
 * ready button reaches the click callback given to the adapter.
 */
package ru.belnolor.account_subscriptions

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.account_subscriptions.presentation.root.data.OldPaidProblemsUiData
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32Data
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32Style
import ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32.Button32UiData
import ru.belnolor.account_subscriptions.ui.root.adapter.SubscriptionsRootAdapter
import ru.belnolor.account_subscriptions.ui.root.views.Button32
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.recycler.ClickData

/** The subscriptions root list: its paid problems card shows the debt and its pay button. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsRootListTest {

    /**
     * The theme is set before super.onCreate so it applies to every view this activity inflates.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Builds a card with fixed texts and background; only the id and the button differ between
     * rows.
     */
    private fun card(id: String, button: Button32UiData?) = OldPaidProblemsUiData(
        id = id,
        title = ComponentText("Payment failed"),
        subtitle = ComponentText("Top up the card"),
        background = DrawableParams(R.color.paid_problems_background),
        buttonData = button,
    )

    @Test
    fun `the paid problems card shows its text and only a ready pay button reports a tap`() {
        val clicks = mutableListOf<ClickData>()
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // clicks::add is the adapter's click callback, so each reported tap is appended in order.
        val adapter = SubscriptionsRootAdapter(clicks::add)
        val list = RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host)
            this.adapter = adapter
        }
        host.setContentView(list, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // This value is compared with the ClickData that the ready button's tap reports.
        val pay = ClickData(id = "pay")
        adapter.updateItems(
            listOf(
                card("ready", Button32UiData(Button32Data.Content(Button32Style.Black, ComponentText("Pay")), pay)),
                card("paying", Button32UiData(Button32Data.Loading(Button32Style.White), ClickData(id = "pay"))),
                card("no-button", null),
            )
        )
        // Exact bounds of 1080 by 4000 pixels give the list room to lay out all three rows, so
        // each row gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        shadowOf(Looper.getMainLooper()).idle()

        // Fails with a null error for any position that was not laid out.
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
        assertEquals("Payment failed", row(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Top up the card", row(0).findViewById<TextView>(R.id.subtitle).text.toString())

        val ready = row(0).findViewById<Button32>(R.id.button)
        assertEquals("Pay", ready.findViewById<TextView>(R.id.title_view).text.toString())
        assertTrue(ready.isClickable)
        ready.performClick()
        // Exactly one click, carrying the ready button's payload.
        assertEquals(listOf(pay), clicks)

        // A button that is still loading stays on screen but takes no taps.
        val loading = row(1).findViewById<Button32>(R.id.button)
        assertEquals(View.VISIBLE, loading.visibility)
        assertFalse(loading.isClickable)
        // A card with no button data hides the button entirely.
        assertEquals(View.GONE, row(2).findViewById<Button32>(R.id.button).visibility)
    }
}
