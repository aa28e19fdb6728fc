/*
 * Drives the shake challenge results view model through Robolectric with a fake interactor that
 * serves a fixed result and records notification sends, while the mappers, error mapping and
 * action processing come from the real chain in RealScreenMappers. Each test calls onInit, which
 * loads the result through getResult, then reads the mapped rows from stateFlow and, after a
 * failure, the command from getCommandEvent. The result and sendFails fields are mutable so a test
 * can change what the fake does before or between calls. The loads and sent fields let a test
 * check how often, and with what arguments, the interactor was called.
 */
package ru.belnolor.challenge_shaker

import android.os.Looper
import com.google.gson.Gson
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarsMapAction
import ru.belnolor.cars.domain.interactor.CarsMapActionsPublisher
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerAnalyticsSender
import ru.belnolor.challenge_shaker.data.analytics.ChallengeShakerEvents
import ru.belnolor.challenge_shaker.data.interactor.ChallengeShakerInteractor
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerPrizesData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerResultData
import ru.belnolor.challenge_shaker.domain.entity.ChallengeShakerStatus
import ru.belnolor.challenge_shaker.domain.entity.ShakerPrizeDetailsData
import ru.belnolor.challenge_shaker.domain.entity.blocks.TimerUiBlock
import ru.belnolor.challenge_shaker.domain.interactor.ChallengeShakerPublisher
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerStartParams
import ru.belnolor.challenge_shaker.presentation.action_processor.ChallengeShakerActionProcessor
import ru.belnolor.challenge_shaker.presentation.results.ChallengeShakerResultViewCommand
import ru.belnolor.challenge_shaker.presentation.results.ChallengeShakerResultsViewModel
import ru.belnolor.challenge_shaker.presentation.results.data.ChallengeShakerTimerUiData
import ru.belnolor.challenge_shaker.presentation.results.mapper.ChallengeShakerResultsUiDataMapper
import ru.belnolor.common.domain.entity.Background
import ru.belnolor.common.domain.entity.SwitcherUiBlock
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.components.data.ui.SwitchItemWidgetUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.core_entity.entity.AnalyticsEvent
import ru.belnolor.analytics_events_api.data.interactor.CommonAnalyticsSender
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The shake challenge's results sheet: timers and the notification switch. */
@RunWith(RobolectricTestRunner::class)
class ChallengeShakerResultsTest {

    /**
     * The mappers read text and dimensions through resource managers built over this Robolectric
     * application.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(app)
    /**
     * Every sendNotification call lands here as (challengeId, switched), appended before the fake
     * may throw, so a failed send is recorded too.
     */
    private val sent = mutableListOf<Pair<String, Boolean>>()
    /**
     * When true, sendNotification throws IllegalStateException right after recording the call.
     */
    private var sendFails = false

    /**
     * Only the id and the deadline vary between timers; the code SHAKE20 is what the first test
     * expects in the code click payload.
     */
    private fun timer(id: String, deadline: Date) = TimerUiBlock(
        id = id,
        disclaimer = "Your prize",
        discount = "-20%",
        deadline = deadline,
        deadlineDescription = "left",
        imageUrl = "",
        background = Background(color = null, stroke = Background.Stroke(color = null)),
        code = "SHAKE20",
    )

    /**
     * Counts getResult calls; the reload test expects it to stay at 1 after onInit.
     */
    private var loads = 0

    /**
     * Deadlines are read from the clock when the test instance is built, so 'soon' is about two
     * hours ahead and 'later' about three days ahead when onInit maps them. The switcher uses
     * NOTIFY as both its id and its action id, which is what the click tests send back. This is a
     * var so the reload test can prepend an ended timer before onInit.
     */
    private var result = ChallengeShakerResultData(
        header = null,
        blocks = listOf(
            timer("soon", Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(2))),
            timer("later", Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3))),
            SwitcherUiBlock(id = NOTIFY, title = "Tell me about the next draw", actionId = NOTIFY),
        ),
        buttons = emptyList(),
        analyticsData = null,
    )

    /**
     * Only getResult and sendNotification are exercised; the other loaders throw through error(),
     * so an unexpected call fails the test.
     */
    private val interactor = object : ChallengeShakerInteractor {
        override suspend fun getResult() = result.also { loads++ }
        override suspend fun getPrizes(): ChallengeShakerPrizesData = error("not used")
        override suspend fun getPrizeDetails(prizeId: String): ShakerPrizeDetailsData = error("not used")
        override suspend fun getStatus(force: Boolean): ChallengeShakerStatus = error("not used")
        override suspend fun sendNotification(challengeId: String, switched: Boolean) {
            sent += challengeId to switched
            if (sendFails) error("no connection")
        }
        override fun setTipVisible(value: Boolean) = Unit
        override fun isTipVisible() = false
    }

    /**
     * Unconfined runs each coroutine started on it in the calling thread until that coroutine
     * first suspends, and the fake interactor never suspends.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default: CoroutineDispatcher = Dispatchers.Unconfined
        override val io: CoroutineDispatcher = Dispatchers.Unconfined
        override fun main(isImmediate: Boolean): CoroutineDispatcher = Dispatchers.Unconfined
    }

    /**
     * The view model is built with the real results mapper and action processor; only the
     * interactor, publisher, analytics sinks and map actions publisher are inert or recording. Its
     * challenge id, challenge-1, is the first element each recorded send is expected to carry.
     */
    private val viewModel = ChallengeShakerResultsViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        resultsParams = ChallengeShakerStartParams.Results("challenge-1"),
        interactor = interactor,
        resultsUiDataMapper = ChallengeShakerResultsUiDataMapper(
            mappers.resources,
            mappers.commonUiBlockMapper,
            mappers.actionButtonMapper,
            BottomSheetHeaderUiDataMapper(),
            object : LanguageProvider {
                override fun getCurrentLanguage(): AppLanguage = AppLanguage.En
            },
        ),
        errorUiMapper = mappers.errorUiMapper,
        publisher = object : ChallengeShakerPublisher {
            override fun setAvailable(available: Boolean) = Unit
            override fun reset() = Unit
        },
        dispatchersProvider = dispatchers,
        analyticsSender = ChallengeShakerAnalyticsSender(
            object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) = Unit
            },
            ChallengeShakerEvents(),
            object : CommonAnalyticsSender {
                override fun sendEvents(events: List<AnalyticsEvent>) = Unit
                override fun sendAnalyticsData(data: AnalyticsData) = Unit
            },
        ),
        actionProcessor = ChallengeShakerActionProcessor(
            object : CarsMapActionsPublisher {
                override fun publishAction(action: CarsMapAction) = Unit
            },
            Gson(),
            mappers.commonActionProcessor(ToastManagerImpl()),
        ),
    )

    /**
     * Reads whatever state the flow holds at the moment of the call, so each assertion sees the
     * effect of the calls made before it.
     */
    private fun content() = viewModel.stateFlow.value.contentUiData

    /**
     * single() throws unless exactly one switch row is present, so a missing or duplicated
     * switcher fails here rather than in a later assert.
     */
    private fun switch() = content().filterIsInstance<SwitchItemWidgetUiData>().single().switchItemUiData

    @Test
    fun `a prize ending within a day counts down, a later one shows its date`() {
        viewModel.onInit()

        // Rows are keyed by block id, so getValue throws if the mapper dropped either timer.
        val timers = content().filterIsInstance<ChallengeShakerTimerUiData>().associateBy { it.id }
        // The deadline was two hours ahead, so by mapping time the remainder is just under
        // 2:00:00, e.g. 01:59:59. The pattern also allows 02 in case no time has passed or the
        // value is rounded up. A deadline within a day is expected as an hh:mm:ss countdown.
        assertTrue(timers.getValue("soon").timer.value.toString().matches(Regex("0[12]:\\d{2}:\\d{2}")))
        // Three days ahead is more than a day, so the text is expected as a number followed by a
        // word, the shape of a day and a month name; \p{L} accepts letters of any script.
        assertTrue(timers.getValue("later").timer.value.toString().matches(Regex("\\d{1,2} \\p{L}+")))
        // The !! fails the test if the row has no click data.
        assertEquals("SHAKE20", timers.getValue("soon").codeClickData!!.payload)
    }

    @Test
    fun `the notification switch is sent and kept, and a failed send puts it back and offers a retry`() {
        viewModel.onInit()
        // The switcher block is built without a switched value, and its row is expected to start
        // off.
        assertEquals(false, switch().switched)

        // The tap sends the flipped value, true, for the screen's challenge id, and the switch
        // then shows it.
        viewModel.onItemClick(ClickData(NOTIFY))
        assertEquals(listOf("challenge-1" to true), sent)
        assertEquals(true, switch().switched)

        sendFails = true
        // This tap asks for false; the fake records that call and then throws.
        viewModel.onItemClick(ClickData(NOTIFY))
        // Runs the tasks queued on Robolectric's main looper, so they have finished before the
        // state and the command are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("challenge-1" to false, sent.last())
        // The switch still shows on, so the failed change does not stick.
        assertEquals(true, switch().switched)
        // The cast fails the test unless the latest command is ShowError.
        val error = viewModel.getCommandEvent().value as ChallengeShakerResultViewCommand.ShowError

        sendFails = false
        // The retry is expected to send false again and, now that the send succeeds, to leave the
        // switch off. sent.last() looks the same as it did before the retry, so the switch state
        // is what shows that the retry took effect.
        error.onActionClick("retry")
        assertEquals("challenge-1" to false, sent.last())
        assertEquals(false, switch().switched)
    }

    @Test
    fun `a prize that has ended beside a running timer does not reload the sheet on every tick`() {
        // The deadline is a minute in the past, so this prize has already ended when the sheet
        // first maps, and it is placed before the two running timers.
        val ended = timer("ended", Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1)))
        result = result.copy(blocks = listOf(ended) + result.blocks)
        viewModel.onInit()

        // Advances the main looper's clock by three seconds and runs every delayed task that falls
        // due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS)

        // Only the load made by onInit is counted: the ended prize must not cause further
        // getResult calls while the other timers tick.
        assertEquals(1, loads)
    }

    private companion object {
        /**
         * Serves as both the switcher's id and its action id; ClickData(NOTIFY) is how the tests
         * tap it.
         */
        const val NOTIFY = "changeShakerNotification"
    }
}
