/*
 * Builds RentFeedbackViewModel by hand over a real RentFeedbackInteractorImpl that talks to a
 * local MockWebServer. Its coordinator, picker, analytics, photo eraser and helpdesk observer are
 * small objects that record into this class's lists and flags. openScreen loads the form,
 * subscribes to commands and calls onInit. The tests then click items through the actions in the
 * recorded dialog commands, queue the server's answers ahead of each send, and wait for results by
 * idling the main looper. The latest ChangeDialog or ShowReasonsDialog in commands holds the
 * current items.
 */
package ru.belnolor.rent_feedback

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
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
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.camera_helpdesk.domain.interactor.HelpdeskCameraPhotoEraser
import ru.belnolor.components.data.ui.CheckItemUiData
import ru.belnolor.components.data.ui.DelikitActionMintUiData
import ru.belnolor.components.data.ui.DelikitActionSmokyUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.helpdesk_api.domain.entity.HelpdeskCollectedData
import ru.belnolor.helpdesk_api.domain.interactor.HelpdeskCollectedDataObserver
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.rent_feedback.data.analytics.RentFeedbackEventsImpl
import ru.belnolor.rent_feedback.data.api.LongRentFeedbackApi
import ru.belnolor.rent_feedback.data.api.RentFeedbackApi
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackCollectedDataWorker
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackDataSharedCache
import ru.belnolor.rent_feedback.data.interactor.RentFeedbackInteractorImpl
import ru.belnolor.rent_feedback.data.mapper.RentFeedbackDataDtoMapper
import ru.belnolor.rent_feedback.data.mapper.WriteCommentDtoMapper
import ru.belnolor.rent_feedback.domain.entity.RentType
import ru.belnolor.rent_feedback.navigation.NavigationMapper
import ru.belnolor.rent_feedback.navigation.RentFeedbackPath
import ru.belnolor.rent_feedback.navigation.RentFeedbackStartParams
import ru.belnolor.rent_feedback.presentation.RentFeedbackViewCommand
import ru.belnolor.rent_feedback.presentation.RentFeedbackViewModel
import ru.belnolor.rent_feedback.presentation.mapper.RentFeedbackDialogMapper
import ru.belnolor.rent_feedback.presentation.mapper.RentFeedbackPayloadMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import ru.belnolor.util.domain.DispatchersProvider

/** The reasons sheet after a cancelled reservation, against a feedback service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RentFeedbackViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    private val interactor = RentFeedbackInteractorImpl(
        rentFeedbackApi = retrofit.create(RentFeedbackApi::class.java),
        longRentFeedbackApi = retrofit.create(LongRentFeedbackApi::class.java),
        dtoMapper = RentFeedbackDataDtoMapper(Gson(), Json, WriteCommentDtoMapper()),
        sharedCache = RentFeedbackDataSharedCache(),
    )
    private val mappers = RealScreenMappers(context)
    private val paths = mutableListOf<RentFeedbackPath>()
    /**
     * Carries the helpdesk write screen's result back into the view model. extraBufferCapacity 1
     * lets tryEmit succeed while a collector is present but has not yet taken the value. With no
     * collector the value is dropped, since nothing is replayed.
     */
    private val helpdeskComments = MutableSharedFlow<HelpdeskCollectedData>(extraBufferCapacity = 1)
    private val pickedFiles = mutableListOf<File>()
    /**
     * Set when the view model clears the helpdesk camera photos; the first test expects this on
     * close.
     */
    private var cameraPhotosCleared = false
    /**
     * tracked and commands fill as analytics events and view commands arrive. Neither is cleared
     * between calls within a test.
     */
    private val tracked = mutableListOf<AnalyticEvent>()
    private val commands = mutableListOf<RentFeedbackViewCommand>()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The form is always loaded for r-1, whatever rentId the view model gets, so any other id
     * finds no loaded feedback. The GET is taken off the server here, so the tests' later
     * takeRequest calls see only sends. The commands observer is attached before onInit so the
     * dialog command emitted during init is recorded.
     */
    private fun openScreen(rentId: String = "r-1"): RentFeedbackViewModel {
        server.enqueue(
            MockResponse().setBody(
                """{"dialog":{"title":"Why?","okButtonText":"Send","skipButtonText":"Skip","reasons":[
                   {"id":"late","type":"checkbox","title":"Car was late"},
                   {"id":"other","type":"comment","title":"Other","titleActive":"Tell us",
                    "details":{"title":"Your words","placeholder":"Type here"}}]}}"""
            )
        )
        runBlocking { interactor.loadRentFeedback("r-1", RentType.NORMAL) }
        server.takeRequest()
        // A toast manager that shows nothing, so the common action processor can be built without
        // any UI.
        val toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        }
        val viewModel = RentFeedbackViewModel(
            savedStateHandle = SavedStateHandle(),
            startParams = RentFeedbackStartParams(rentId),
            payloadMapper = RentFeedbackPayloadMapper(),
            dialogMapper = RentFeedbackDialogMapper(mappers.resources),
            coordinator = object : Coordinator<RentFeedbackPath> {
                override fun navigate(routingObject: RentFeedbackPath) {
                    paths += routingObject
                }
            },
            navigationMapper = NavigationMapper(),
            helpdeskCollectedDataObserver = object : HelpdeskCollectedDataObserver {
                override fun observeCollectedData() = helpdeskComments
            },
            pickerInteractor = object : PickerInteractor {
                // observeFiles throws if the view model reads it. Added files are recorded in
                // pickedFiles for the second test to check.
                override fun observeFiles() = error("not read here")
                override fun addFiles(files: List<File>) {
                    pickedFiles += files
                }
                override fun addFile(file: File) {
                    pickedFiles += file
                }
            },
            rentFeedbackInteractor = interactor,
            errorUiMapper = mappers.errorUiMapper,
            analytics = object : Analytics {
                override val name = "test"
                override val eventPrefixes = emptyList<String>()
                override fun track(event: AnalyticEvent) {
                    tracked += event
                }
            },
            events = RentFeedbackEventsImpl(),
            collectedDataWorker = RentFeedbackCollectedDataWorker(),
            helpdeskCameraPhotoEraser = object : HelpdeskCameraPhotoEraser {
                override fun deletePhoto(photo: File) = Unit
                override fun clearAll() {
                    cameraPhotosCleared = true
                }
            },
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
            dispatchersProvider = object : DispatchersProvider by DispatchersProviderImpl() {
                override val default = Dispatchers.Main
            },
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        viewModel.getCommands().observeForever { commands += it }
        viewModel.onInit()
        return viewModel
    }

    /**
     * Polls for up to 5 000 ms. Each round idles the main looper, then sleeps 10 ms so work on
     * other threads, such as the server's, can progress. The condition is checked once more in the
     * assertion, so one met right at the deadline still passes.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the screen did not get there in time", condition())
    }

    /**
     * Returns the items of the most recent dialog command of either kind. last throws
     * NoSuchElementException when neither kind has been emitted.
     */
    private fun lastItems() = when (val command = commands.last { it is RentFeedbackViewCommand.ChangeDialog || it is RentFeedbackViewCommand.ShowReasonsDialog }) {
        is RentFeedbackViewCommand.ChangeDialog -> command.uiItems
        is RentFeedbackViewCommand.ShowReasonsDialog -> command.uiItems
        else -> error("no reasons sheet")
    }

    /**
     * The send's answer is queued before any click, so it is waiting when the POST arrives. The
     * first dialog must be cancelable, with its checkbox unticked and a decline action. Clicking
     * late emits a new dialog in which it is ticked and exactly one mint send action appears; that
     * action's own click data is fed back through the sheet's clickAction. After the send, the
     * success dialog carries the served title and the reasons dialog is closed. Closing then
     * navigates only to Exit and clears the camera photos.
     */
    @Test
    fun `a ticked reason is sent, the thanks are shown and closing hands the photos back`() {
        val viewModel = openScreen()
        server.enqueue(MockResponse().setBody("""{"dialog":{"title":"Thanks","subtitle":"Noted","okButtonText":"OK"}}"""))

        val sheet = commands.filterIsInstance<RentFeedbackViewCommand.ShowReasonsDialog>().single()
        assertTrue(sheet.cancelable)
        assertEquals(false, sheet.uiItems.filterIsInstance<CheckItemUiData>().single().checked)
        // Nothing chosen yet: the sheet offers to skip.
        assertTrue(sheet.uiItems.any { it is DelikitActionSmokyUiData && it.action.clickData.dataId == "decline" })

        sheet.clickAction(ClickData("late"))
        assertEquals(true, lastItems().filterIsInstance<CheckItemUiData>().single().checked)
        val send = lastItems().filterIsInstance<DelikitActionMintUiData>().single()
        send.action.clickData.let(sheet.clickAction)
        waitUntil { commands.any { it is RentFeedbackViewCommand.ShowSuccessDialog } }

        val body = server.takeRequest().body.readUtf8()
        assertTrue(body.contains("""{"reasonId":"late"}"""))
        val thanks = commands.filterIsInstance<RentFeedbackViewCommand.ShowSuccessDialog>().single()
        assertEquals("Thanks", thanks.data.toolbar.title.value.toString())
        assertTrue(commands.contains(RentFeedbackViewCommand.CloseReasonsDialog))

        viewModel.onCloseClicked()
        assertEquals(listOf<RentFeedbackPath>(RentFeedbackPath.Exit), paths)
        assertTrue(cameraPhotosCleared)
    }

    /**
     * Two answers are queued in order: a 500 for the first send, then the thanks for the retry.
     * Clicking other must navigate to HelpdeskWrite as the only path, and the emitted comment must
     * tick other in a later dialog. The first send ends in ShowError with loading back to false.
     * Retrying resends: three requests minus the GET taken in openScreen gives 2, the failed send
     * and the retry.
     */
    @Test
    fun `a comment from the helpdesk screen joins the feedback, and a failed sending is retried`() {
        val viewModel = openScreen()
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"dialog":{"title":"Thanks","subtitle":"Noted","okButtonText":"OK"}}"""))
        val sheet = commands.filterIsInstance<RentFeedbackViewCommand.ShowReasonsDialog>().single()

        // The comment reason opens the helpdesk write screen; what is written there comes back.
        sheet.clickAction(ClickData("other"))
        assertTrue(paths.single() is RentFeedbackPath.HelpdeskWrite)
        helpdeskComments.tryEmit(HelpdeskCollectedData("other", "Dirty seats", emptyList()))
        waitUntil { lastItems().filterIsInstance<CheckItemUiData>().any { it.id == "other" && it.checked } }

        lastItems().filterIsInstance<DelikitActionMintUiData>().single().action.clickData.let(sheet.clickAction)
        waitUntil { commands.any { it is RentFeedbackViewCommand.ShowError } }
        assertEquals(false, viewModel.getState().value!!.loading)

        commands.filterIsInstance<RentFeedbackViewCommand.ShowError>().single().onActionClick("retry")
        waitUntil { commands.any { it is RentFeedbackViewCommand.ShowSuccessDialog } }
        assertEquals(2, server.requestCount - 1)
        // Discards the failed send, so the next body read is the retry's, which carries the
        // comment.
        server.takeRequest()
        assertTrue(server.takeRequest().body.readUtf8().contains(""""reasonId":"other","comment":"Dirty seats""""))
        viewModel.onCloseClicked()
        // The helpdesk data had an empty attachment list, so nothing is expected to reach the
        // picker by close.
        assertTrue(pickedFiles.isEmpty())
    }

    /**
     * Feedback is loaded for r-1 but the view model gets r-2, so onInit finds no form for it and
     * the only command recorded is CloseReasonsDialog.
     */
    @Test
    fun `a rent whose feedback was never loaded closes the sheet instead of showing an empty one`() {
        openScreen(rentId = "r-2")

        assertEquals(listOf<RentFeedbackViewCommand>(RentFeedbackViewCommand.CloseReasonsDialog), commands)
    }
}
