/*
 * Drives the prizes list view model through Robolectric. The fake interactor's getPrizes result is
 * swapped per test, a real CoordinatorImpl has its routes collected into a list, and an analytics
 * sink records event names. Each test subscribes a Router before onInit so that navigation is
 * captured, sets the prizes lambda, calls onInit, and then reads state, commands, routed and
 * tracked. The collecting scope is unconfined and is cancelled after each test.
 */
package ru.belnolor.challenge_shaker

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerEvents
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerPath
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesCommand
import ru.belnolor.challenge_shaker.presentation.prizes.ShakerPrizesViewModel
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizeItemUiData
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizesPlaceholderViewUiData
import ru.belnolor.challenge_shaker.presentation.prizes.data.ShakerPrizesSubtitleItemUiData
import ru.belnolor.challenge_shaker.presentation.prizes.mapper.ShakerPrizeStateMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The shake challenge's prizes list (ChallengeShakerHostActivity's first screen): rows, placeholder, a tap, a failed load. */
@RunWith(RobolectricTestRunner::class)
class ShakerPrizesTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Unconfined, so the Router subscription collects each emitted path on the emitting thread
     * without waiting for a dispatch.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    /**
     * A real coordinator: the routes the view model emits reach whatever Router is subscribed,
     * here one that appends to routed.
     */
    private val coordinator = CoordinatorImpl<ChallengeShakerPath>()
    private val routed = mutableListOf<ChallengeShakerPath>()
    /**
     * Names of the events passed to Analytics.track, in order; the first test expects exactly one
     * after a successful load.
     */
    private val tracked = mutableListOf<String>()
    /**
     * Read on each getPrizes call, so a retry made after replacing it sees the new value. The
     * default throws, so a test that never sets it fails on load.
     */
    private var prizes: () -> ChallengeShakerPrizesData = { error("not set") }
    /**
     * Incremented before prizes() runs, so failed loads count too: a failed first load plus one
     * retry gives 2.
     */
    private var loads = 0

    /**
     * Description, subtitle and an image URL derived from the id are fixed; only the id, title and
     * status vary.
     */
    private fun item(id: String, title: String, status: ChallengeShakerPrizesData.Item.Status) =
        ChallengeShakerPrizesData.Item(
            description = "A discount for the next rent",
            id = id,
            imageUrl = "http://localhost/$id.png",
            status = status,
            subtitle = "Until Friday",
            title = title,
        )

    /**
     * Wraps the items in a fixed header titled 'Prizes' and a placeholder; with an empty list,
     * this placeholder is what the second test expects to see.
     */
    private fun data(items: List<ChallengeShakerPrizesData.Item>) = ChallengeShakerPrizesData(
        header = ChallengeShakerPrizesData.Header(
            about = ChallengeShakerPrizesData.Header.About("http://localhost/about.png", null),
            subtitle = "Your prizes",
            title = "Prizes",
        ),
        items = items,
        placeholder = ChallengeShakerPrizesData.Placeholder("No prizes yet", "http://localhost/empty.png"),
    )

    /**
     * Only getPrizes is exercised; the other loaders throw through error() if the view model calls
     * them.
     */
    private val interactor = object : ChallengeShakerInteractor {
        override suspend fun getResult(): ChallengeShakerResultData = error("not used")
        override suspend fun getPrizes(): ChallengeShakerPrizesData {
            loads++
            return prizes()
        }
        override suspend fun getPrizeDetails(prizeId: String): ShakerPrizeDetailsData = error("not used")
        override suspend fun getStatus(force: Boolean): ChallengeShakerStatus = error("not used")
        override suspend fun sendNotification(challengeId: String, switched: Boolean) = Unit
        override fun setTipVisible(value: Boolean) = Unit
        override fun isTipVisible() = false
    }

    /**
     * The view model is built with a real state mapper and a real error mapper, and its
     * CoroutineRunner uses DispatchersProviderImpl rather than the unconfined scope above.
     */
    private val viewModel = ShakerPrizesViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        interactor = interactor,
        stateMapper = ShakerPrizeStateMapper(ResourceManagerImpl(app)),
        coordinator = coordinator,
        errorUiMapper = RealScreenMappers(app).errorUiMapper,
        analyticsSender = ChallengeShakerAnalyticsSender(
            object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) {
                    tracked += event.name
                }
            },
            ChallengeShakerEvents(),
            object : CommonAnalyticsSender {
                override fun sendEvents(events: List<AnalyticsEvent>) = Unit
                override fun sendAnalyticsData(data: AnalyticsData) = Unit
            },
        ),
    )

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `the prizes come under their subtitle, and a tap opens the prize`() {
        // Subscribing before onInit means every route emitted from this point on is collected.
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        prizes = {
            data(
                listOf(
                    item("p1", "Free 15 minutes of a very long ride", ChallengeShakerPrizesData.Item.Status.ACTIVE),
                    item("p2", "Fuel", ChallengeShakerPrizesData.Item.Status.EXPIRED),
                )
            )
        }
        viewModel.onInit()

        val state = viewModel.state.value
        // lockLoader is expected false after a successful load, and it stays true after a failed
        // one in the second test.
        assertEquals(false, state.lockLoader)
        assertEquals("Prizes", state.pageHeaderData.title!!.default!!.value)
        // The subtitle row leads the content, ahead of the prize rows.
        assertTrue(state.content.first() is ShakerPrizesSubtitleItemUiData)
        val rows = state.content.filterIsInstance<ShakerPrizeItemUiData>()
        assertEquals(listOf("p1", "p2"), rows.map { it.id })
        // The 35-character title is expected cut to its first 15 characters, 'Free 15 minutes',
        // followed by three dots.
        assertEquals("Free 15 minutes...", rows.first().title.value)
        // ACTIVE maps to isActive true and EXPIRED to false.
        assertEquals(listOf(true, false), rows.map { it.isActive })
        assertEquals(1, tracked.size)

        // Tapping the expired row still routes to its details, carrying the tapped id.
        viewModel.openPrizeDetails(ClickData("p2"))
        assertEquals("p2", (routed.single() as ChallengeShakerPath.PrizeDetails).params.prizeId)
    }

    @Test
    fun `no prizes show the placeholder, and a failed load can be retried or leaves the screen`() {
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        // Every load throws IllegalStateException until this lambda is replaced.
        prizes = { error("no connection") }
        viewModel.onInit()
        // Runs the tasks queued on the main looper before the command is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails the test unless the latest command is ShowError; the same object is kept
        // for both of its actions below.
        val error = viewModel.commands.value as ShakerPrizesCommand.ShowError
        assertTrue(viewModel.state.value.lockLoader)

        prizes = { data(emptyList()) }
        // The retry loads again through the new lambda, so one failed load plus this one makes
        // loads 2.
        error.onActionClick("retry")
        assertEquals(2, loads)
        val content = viewModel.state.value.content
        // With no items, the content is two rows with the placeholder last.
        assertEquals(2, content.size)
        assertTrue(content.last() is ShakerPrizesPlaceholderViewUiData)

        // The same error's cancel action leaves the feature. Exit is the only route emitted in
        // this test, so neither the failed load nor the retry routed anywhere.
        error.onActionClick("cancel")
        assertEquals(listOf<ChallengeShakerPath>(ChallengeShakerPath.Exit), routed)
    }
}
