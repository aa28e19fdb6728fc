/*
 * Runs FeedbackRateRentViewModel end to end over a Retrofit FeedbackApi aimed at a MockWebServer,
 * using real mappers and a toast manager that records what it shows. openSheet queues the sheet's
 * content answer, subscribes to every output before onInit, and returns only once the stars block
 * is in the state, so each test starts from a loaded sheet. Each test then queues the send answer,
 * drives the model with ClickData payloads, and checks four records: sheet commands, view
 * commands, published rating actions and toasts. The server records requests in call order, so the
 * content load is the first request taken.
 */
package ru.belnolor.feedback

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.stars_group.StarsGroupData
import ru.belnolor.design_system.components.stars_group.delegate.StarsGroupUiData
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.design_system.compose.chip.ChipConfigurationData
import ru.belnolor.design_system.compose.chip.group.multiline.ChipMultiLineGroupUiData
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.feedback.data.api.FeedbackApi
import ru.belnolor.feedback.data.interactor.FeedbackRateRentInteractor
import ru.belnolor.feedback.data.mapper.FeedbackRateRentDtoMapper
import ru.belnolor.feedback.domain.entity.FeedbackRateRentScreenType
import ru.belnolor.feedback.navigation.params.FeedbackRateRentStartParams
import ru.belnolor.feedback.presentation.rent_rate.FeedbackRateRentViewCommand
import ru.belnolor.feedback.presentation.rent_rate.FeedbackRateRentViewModel
import ru.belnolor.feedback.presentation.rent_rate.mapper.FeedbackRateRentUIDataMapper
import ru.belnolor.feedback.ui.rent_rate.action.FeedbackAction
import ru.belnolor.feedback_rate.data.interactor.FeedbackRateRateRateActionsInteractorImpl
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Rating a finished rent from the history: the rating sheet against a feedback service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RateRentSheetServerTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own started server and
     * empty records; tearDown shuts the server down.
     */
    private val server = MockWebServer().apply { start() }
    private val mappers = RealScreenMappers(context)
    /**
     * Passed to the view model as its actionsPublisher and read back through actions.actions; the
     * extra buffer of 8 lets emissions go on without waiting for the collector.
     */
    private val actions = FeedbackRateRateRateActionsInteractorImpl(MutableSharedFlow(extraBufferCapacity = 8))
    private val published = mutableListOf<FeedbackRateAction>()
    private val sheetCommands = mutableListOf<DeliSheetViewCommand>()
    private val commands = mutableListOf<FeedbackRateRentViewCommand>()
    private val toasts = mutableListOf<ToastUiData>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * stars is the rating the sheet opens with. In the queued content only rating value 2 has a
     * category with options, so a sheet at 5 stars shows no chips, and picking two stars brings up
     * Dirty and Smells.
     */
    private fun openSheet(stars: Int): FeedbackRateRentViewModel {
        server.enqueue(
            MockResponse().setBody(
                """{"title":"How was the ride?","button":{"title":"Send"},
                   "comment":{"placeholder":"Anything else?","maxLength":200},
                   "ratings":[
                     {"value":2,"categories":[{"id":"car","title":"The car","options":[
                        {"id":"dirty","title":"Dirty"},{"id":"smell","title":"Smells"}]}]},
                     {"value":5,"categories":[]}]}"""
            )
        )
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeedbackApi::class.java)
        val toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) {
                toasts += uiData
            }
            override fun hide() = Unit
        }
        val viewModel = FeedbackRateRentViewModel(
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            params = FeedbackRateRentStartParams(FeedbackRateRentScreenType.HISTORY, "42", stars),
            dispatchers = DispatchersProviderImpl(),
            interactor = FeedbackRateRentInteractor(api, FeedbackRateRentDtoMapper()),
            actionsPublisher = actions,
            uiDataMapper = FeedbackRateRentUIDataMapper(
                BottomSheetHeaderUiDataMapper(),
                mappers.actionButtonMapper,
                TextAreaUiDataMapper(context),
            ),
            errorUiMapper = mappers.errorUiMapper,
            textAreaPayloadManager = TextAreaPayloadManager(SavedStateHandle()),
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
            toastManager = toastManager,
        )
        // Main.immediate starts each collector at once when called on the main thread, which this
        // Robolectric test runs on, so both are subscribed before onInit; a shared flow without
        // replay drops anything emitted before a subscriber exists.
        MainScope().launch(Dispatchers.Main.immediate) { viewModel.commandFlow.collect { sheetCommands += it } }
        MainScope().launch(Dispatchers.Main.immediate) { actions.actions.collect { published += it } }
        viewModel.commands.observeForever { commands += it }
        viewModel.onInit()
        // Waits until the queued content has been fetched and mapped into the stars group.
        waitUntil { viewModel.stateFlow.value.contentUiData.any { it is StarsGroupUiData } }
        return viewModel
    }

    /**
     * Polls for up to five seconds: each pass runs the main looper's pending tasks, then sleeps 10
     * ms so network threads can deliver; the final assert fails the test with a message if time
     * ran out.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the sheet did not get there in time", condition())
    }

    private fun FeedbackRateRentViewModel.chips() =
        stateFlow.value.contentUiData.filterIsInstance<ChipMultiLineGroupUiData>()

    @Test
    fun `a low rating shows its reasons, and the chosen reasons go out with the rating`() {
        val viewModel = openSheet(stars = 5)
        // Five stars: no reasons asked.
        assertTrue(viewModel.chips().isEmpty())

        // Mark.TWO moves the rating to 2, whose category carries the two options checked by title
        // on the next line.
        viewModel.onItemClick(ClickData(payload = StarsGroupData.Mark.TWO))
        assertEquals(listOf("Dirty", "Smells"), viewModel.chips().single().items.map { (it.configurationData as ChipConfigurationData.Text).title })
        // Picks the option by its id, which is what the sent options list carries.
        viewModel.onItemClick(ClickData(payload = FeedbackAction.SelectChip("smell")))

        server.enqueue(MockResponse().setBody("""{"title":"Thanks!","subtitle":"","isAppFeedbackRequired":true}"""))
        // The accept action sends the rating; the test then waits for the sheet to close.
        viewModel.onItemClick(ClickData(payload = UiBlockAction.Ok("accept")))
        waitUntil { sheetCommands.contains(DeliSheetViewCommand.Close) }

        // Takes the content load request so that the next take is the rating request.
        server.takeRequest()
        val body = server.takeRequest().body.readUtf8()
        // Traced from the inputs: rentId 42 is the "42" start param as a number, rating 2 the two
        // stars, options the one chip picked, and source history the HISTORY screen type.
        assertEquals("""{"rentId":42,"rating":2,"options":["smell"],"source":"history"}""", body)
        assertEquals("Thanks!", toasts.single().title)
        // true comes from isAppFeedbackRequired in the queued reply, and "42" from the start
        // params.
        assertEquals(listOf<FeedbackRateAction>(FeedbackRateAction.SuccessSent("42", true)), published)

        // A sent rating is not cancelled when the sheet then hides.
        viewModel.cancelIfNotSent()
        assertEquals(1, published.size)
    }

    @Test
    fun `a failed sending unlocks the sheet, and dismissing its error closes the sheet without a cancel`() {
        // At two stars the reasons are shown, but none is picked before accepting.
        val viewModel = openSheet(stars = 2)
        // The send answer is a 500, so sending fails.
        server.enqueue(MockResponse().setResponseCode(500))

        viewModel.onItemClick(ClickData(payload = UiBlockAction.Ok("accept")))
        waitUntil { commands.any { it is FeedbackRateRentViewCommand.ShowError } }
        // After the failure the content is no longer locked, so the sheet can be used again.
        assertEquals(false, viewModel.isContentLocked())

        (commands.last { it is FeedbackRateRentViewCommand.ShowError } as FeedbackRateRentViewCommand.ShowError).onDismissAction(null)
        assertTrue(sheetCommands.contains(DeliSheetViewCommand.Close))
        viewModel.cancelIfNotSent()
        // A rating whose sending failed counts as not sent, so cancelIfNotSent publishes exactly
        // one Canceled.
        assertEquals(listOf<FeedbackRateAction>(FeedbackRateAction.Canceled), published)
    }
}
