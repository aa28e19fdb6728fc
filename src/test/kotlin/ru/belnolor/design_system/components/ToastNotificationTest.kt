/*
 * Tests ToastNotification.Builder on a resumed Robolectric activity. Showing a second toast must
 * leave exactly one ToastNotificationView in the window, and showFallback must remove it. A tap on
 * the toast's root_layout must hand its click data to the callback given to setClickAction.
 * isClickable is true only when the toast has click data and uses the full strategy list. Toasts
 * are found by walking the views under the window's decor view.
 */
package ru.belnolor.design_system.components

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import ru.belnolor.payments.PaymentsFixtures
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.belnolor.design_system.R
import ru.belnolor.design_system.components.toast_notification.ToastNotificationData
import ru.belnolor.design_system.components.toast_notification.ToastNotificationView
import ru.belnolor.design_system.components.toast_notification.builder.ToastNotification
import ru.belnolor.design_system.components.toast_notification.builder.ToastNotificationDismissStrategy
import ru.belnolor.design_system.components.toast_notification.delegate.ToastNotificationUiData
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.util.android.utils.recycler.ClickData

@RunWith(RobolectricTestRunner::class)
class ToastNotificationTest {

    /**
     * setup() creates, starts and resumes the activity, so its window and decor view exist before
     * any toast is shown.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The toast has no pictures to load here: the loader the app sets at start only has to exist. */
    @Before
    fun setUp() {
        // Runs before each test, so the toasts it shows find a loader in place.
        PaymentsFixtures.quietLoaders()
    }

    /**
     * Read again on every use, so each search sees the views attached at that moment.
     */
    private val decor get() = activity.window.decorView as ViewGroup

    /**
     * The title doubles as the toast id, and the default strategies are timerAndSwipe.
     */
    private fun uiData(title: String, clickData: ClickData? = null, strategies: List<ToastNotificationDismissStrategy> = ToastNotificationDismissStrategy.timerAndSwipe) =
        ToastNotificationUiData(
            id = title,
            toastNotificationData = ToastNotificationData(title = title.toComponentText()),
            dismissStrategies = strategies,
            clickData = clickData,
        )

    /**
     * Searches every ViewGroup child of the decor view to any depth and keeps only the toast
     * views, in the order they are met.
     */
    private fun toastViews(): List<ToastNotificationView> =
        decor.children.filterIsInstance<ViewGroup>()
            .flatMap { it.allViews() }.filterIsInstance<ToastNotificationView>().toList()

    /**
     * Walks depth-first: each child comes first, then everything beneath it.
     */
    private fun ViewGroup.allViews(): Sequence<View> =
        children.flatMap { child -> sequenceOf(child) + ((child as? ViewGroup)?.allViews() ?: emptySequence()) }

    @Test
    fun `a new toast replaces the one shown, and the fallback only clears it`() {
        ToastNotification.Builder(activity).setUiData(uiData("first")).show()
        ToastNotification.Builder(activity).setUiData(uiData("second")).show()

        val shown = toastViews()
        // The second show must replace the first toast, not stack a second one on top of it.
        assertEquals(1, shown.size)

        // A builder given no ui data only clears the toast on screen, so after this call none may
        // be found.
        ToastNotification.Builder(activity).showFallback()
        assertTrue(toastViews().isEmpty())
    }

    @Test
    fun `a tap on the toast reports its click data`() {
        val clicks = mutableListOf<ClickData>()
        val click = ClickData(id = "pay")
        ToastNotification.Builder(activity)
            .setUiData(uiData("debt", click, ToastNotificationDismissStrategy.all))
            .setClickAction { clicks += it }
            .show()

        // The click goes to the root_layout inside the toast view, not to the toast view itself.
        toastViews().single().findViewById<View>(R.id.root_layout).performClick()

        assertEquals(listOf(click), clicks)
    }

    @Test
    fun `a toast without click data is not clickable whatever its strategies`() {
        // Without click data the toast is not clickable, even with every dismiss strategy.
        assertFalse(uiData("info", null, ToastNotificationDismissStrategy.all).isClickable)
        assertTrue(uiData("info", ClickData(id = "x"), ToastNotificationDismissStrategy.all).isClickable)
        // Click data alone is not enough: with the timerAndSwipe list the toast stays unclickable.
        assertFalse(uiData("info", ClickData(id = "x"), ToastNotificationDismissStrategy.timerAndSwipe).isClickable)
    }
}
