/*
 * Hosts design-system composables inside AppJobRule.HostActivity under Robolectric and checks that
 * each callback reaches the test: a lifecycle handler, the pager's BannerViewed action, a button's
 * onClick and a title row's click. A further check covers the code-input preview values. setUp
 * resets shared fixtures before it builds a fresh activity, and tearDown destroys that activity.
 * show sets content inside AppTheme, and settle then drives layout and the main looper by hand.
 * Tests that change a mutableStateOf call settle before they act, so the new composition is the
 * one that gets the event.
 */
package ru.belnolor.design_system.compose

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.core.view.children
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.belnolor.app.AppJobRule
import ru.belnolor.app.releaseComposeDispatcher
import ru.belnolor.design_system.components.secondary_button_main.SecondaryButtonMainData
import ru.belnolor.design_system.components.title.TitleData
import ru.belnolor.design_system.components.title.delegate.TitleUiData
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.common.LifecycleEventsEffect
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.design_system.compose.promo_banner.PromoBannerPager
import ru.belnolor.design_system.compose.promo_banner.PromoBannerPagerUiAction
import ru.belnolor.design_system.compose.promo_banner.PromoBannerPagerUiData
import ru.belnolor.design_system.compose.promo_banner.item.PromoBannerPagerItemUiData
import ru.belnolor.design_system.compose.secondary_button.SecondaryButtonCompose
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputPreviewProvider
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputUiData
import ru.belnolor.design_system.compose.theme.AppTheme
import ru.belnolor.design_system.compose.title.TitleComposeDelegate
import ru.belnolor.design_system.extensions.toComponentText
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.support.tap
import ru.belnolor.util.android.utils.recycler.ClickData

/** Design-system composables on a plain screen: the callbacks they are given reach the caller. */
@OptIn(ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class ComposeCallbacksTest {

    /**
     * Owns the activity from setUp to tearDown; every test shows its content in this one activity.
     */
    private lateinit var controller: org.robolectric.android.controller.ActivityController<AppJobRule.HostActivity>

    @Before
    fun setUp() {
        // These resets run before the activity is built, so the activity and the compositions it
        // hosts start after them.
        releaseComposeDispatcher()
        PaymentsFixtures.quietLoaders()
        PaymentsFixtures.resetClickThrottle()
        controller = Robolectric.buildActivity(AppJobRule.HostActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        // Advancing the main looper after destroy lets work posted during teardown run before the
        // next test starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    }

    /**
     * Each call replaces the activity's content and then runs the five fixed settle rounds.
     */
    private fun show(content: @Composable () -> Unit) = controller.get().setContent { AppTheme(content) }.also { settle() }

    /** Lets the screen recompose and lay out (Robolectric draws no frames) a moment, or until [done] holds. */
    private fun settle(done: (() -> Boolean)? = null) {
        // The ten-second real-time deadline applies only when a condition is given. If it runs
        // out, the loop just ends, and the test's own assertion reports the failure.
        val deadline = System.currentTimeMillis() + 10_000
        var step = 0
        // With no condition the loop makes five rounds (step goes from 0 to 4). With a condition
        // it stops as soon as done() holds, without running a round if it already holds.
        while (if (done == null) step++ < 5 else !done() && System.currentTimeMillis() < deadline) {
            // Measures and lays out every Compose root found anywhere in the view tree, since
            // Robolectric draws no frames on its own.
            controller.get().window.decorView.rootsForTest().forEach { it.measureAndLayoutForTest() }
            // Each round advances the main looper's clock by 100 ms, so a five-second timer needs
            // about fifty rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The real pause lets work running off the main thread move forward between rounds.
            Thread.sleep(20)
        }
    }

    @Test
    fun `a lifecycle event reaches the handler of the last composition`() {
        // The handler name is state, so the composable reads it and recomposes when it changes.
        val handler = mutableStateOf("first")
        val seen = mutableListOf<String>()
        show {
            val name = handler.value
            LifecycleEventsEffect { event -> seen += "$name $event" }
        }
        handler.value = "second"
        settle()
        // Pausing fires ON_PAUSE. Only pause events are kept, and exactly one is expected, from
        // the handler of the second composition.
        controller.pause().resume()

        assertEquals(listOf("second ON_PAUSE"), seen.filter { it.endsWith("ON_PAUSE") })
    }

    @Test
    fun `new banners on the same pager report the viewed banner of the new list`() {
        // Each banner has only an id; its other six fields are null.
        fun banners(vararg ids: String) = PromoBannerPagerUiData(ids.map { PromoBannerPagerItemUiData(it, null, null, null, null, null, null) })
        val data = mutableStateOf(banners("old-1", "old-2"))
        val viewed = mutableListOf<String>()
        show { PromoBannerPager(data.value) { action -> if (action is PromoBannerPagerUiAction.BannerViewed) viewed += action.id } }
        // Waits for the first report, which is the first banner of the old list.
        settle { viewed.isNotEmpty() }

        data.value = banners("new-1", "new-2")
        settle { viewed.size > 1 } // the pager turns to the second banner after five seconds

        // Exactly two reports are expected: old-1, and then new-2 at the second position of the
        // new list, with no new-1 in between.
        assertEquals(listOf("old-1", "new-2"), viewed)
    }

    @Test
    fun `a tap on the secondary button runs the last onClick passed`() {
        val handler = mutableStateOf("first")
        val clicks = mutableListOf<String>()
        show {
            val name = handler.value
            // The onClick lambda captures the handler name of the composition that created it.
            SecondaryButtonCompose(SecondaryButtonMainData.Content("Retry".toComponentText())) { clicks += name }
        }
        handler.value = "second"
        settle()
        controller.get().tap("Retry")

        // The tap must run only the lambda from the recomposition after the change.
        assertEquals(listOf("second"), clicks)
    }

    @Test
    fun `the code input previews start from an empty four-cell code`() {
        // Takes every preview value the provider exposes, in order.
        val previews = CodeInputPreviewProvider().values.toList()

        // The first preview equals data built with only a length of 4, everything else left at its
        // defaults.
        assertEquals(CodeInputUiData(length = 4), previews.first())
        // Nine previews are expected, starting from an empty code and ending with four digits.
        assertEquals(listOf("", "1", "12", "123", "1234", "1235", "1235", "1235", "1234"), previews.map { it.value })
    }

    @Test
    fun `a tap on a title row reports its id as a click`() {
        val events = mutableListOf<UiAction>()
        // The title row's id, "payments", becomes the id of the ClickData in the reported event.
        show { TitleComposeDelegate(onEvent = { events += it }).BindContent(TitleUiData("payments", TitleData("Payments".toComponentText()))) }
        controller.get().tap("Payments")

        // Exactly one event is expected: a CommonUiActions.Click.
        assertEquals(listOf(CommonUiActions.Click(ClickData(id = "payments"))), events)
    }

    /**
     * Includes the view itself if it is a Compose root, then searches its children recursively, so
     * roots nested at any depth are found.
     */
    private fun View.rootsForTest(): List<RootForTest> =
        listOfNotNull(this as? RootForTest) + ((this as? ViewGroup)?.children?.flatMap { it.rootsForTest() }.orEmpty())
}
