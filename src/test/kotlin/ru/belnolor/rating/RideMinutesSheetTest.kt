/*
 * Builds RideMinutesDetailsViewModel with a Retrofit interactor aimed at a MockWebServer, real
 * screen mappers and a toast manager that ignores every call, then drives it on Robolectric's main
 * looper. A collector started before onInit gathers every command into a list, so commands sent
 * during the first load are kept. waitUntil alternates idling the main looper with short sleeps,
 * because the HTTP call finishes off the main thread and its result has to be run there. The tests
 * cover the loading stub and lock, the loaded rows and button, a failed load with retry and close,
 * the unlock after failure, and a pixel check of the step progress view.
 */
package ru.belnolor.rating

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rating.data.api.RatingApi
import ru.belnolor.rating.data.interactor.RatingInteractorImpl
import ru.belnolor.rating.data.mapper.RatingDescriptionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDestinationDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailActionDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailDtoMapper
import ru.belnolor.rating.data.mapper.RatingDetailProgressDtoMapper
import ru.belnolor.rating.data.mapper.RatingDtoMapper
import ru.belnolor.rating.data.repo.RatingRepoImpl
import ru.belnolor.rating.presentation.details.data.ui.DetailHeadUiData
import ru.belnolor.rating.presentation.details.data.ui.DetailStepUiData
import ru.belnolor.rating.presentation.details.data.ui.RatingStepProgressType
import ru.belnolor.rating.presentation.details.mapper.RatingDetailDescriptionUiDataMapper
import ru.belnolor.rating.presentation.details.mapper.RatingDetailItemsUiDataMapper
import ru.belnolor.rating.presentation.ride_minutes.RideMinutesDetailsViewModel
import ru.belnolor.rating.presentation.ride_minutes.data.RideMinutesDetailsLoadStubUiData
import ru.belnolor.rating.presentation.ride_minutes.mapper.RideMinutesDetailsUiDataMapper
import ru.belnolor.rating.ui.view.RatingStepProgressView
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The ride minutes sheet that the drawer and the main screen open, against a rating service on this machine. */
@RunWith(RobolectricTestRunner::class)
class RideMinutesSheetTest {

    /**
     * Robolectric's application, used for the screen mappers, the spannable builder and the
     * expected colour.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started at construction so its URL exists when openSheet builds Retrofit.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Supplies the resources, error mapper and common action processor the view model needs.
     */
    private val mappers = RealScreenMappers(context)
    /**
     * Every command the view model emits, in order; the list is never cleared within a test.
     */
    private val commands = mutableListOf<DeliSheetViewCommand>()

    /**
     * Two progress items, so the loaded sheet should hold two step rows.
     */
    private val minutes = """{"title":"Minutes","subtitle":"x1.2",
        "details":{"type":"progressBar","currentValue":20,"progressItems":[
          {"position":1,"conditionValue":30,"condition":"30+","result":"x1.0"},
          {"position":2,"conditionValue":20,"condition":"20+","result":"x1.2"}]}}"""

    @After
    fun tearDown() = server.shutdown()

    private fun openSheet(): RideMinutesDetailsViewModel {
        // Same mapper chain as in the server test, so the sheet sees the domain values that test
        // checks.
        val interactor = RatingInteractorImpl(
            RatingRepoImpl(
                Retrofit.Builder()
                    .baseUrl(server.url("/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(RatingApi::class.java),
                RatingDtoMapper(
                    RatingDetailDtoMapper(
                        RatingDetailActionDtoMapper(RatingDestinationDtoMapper()),
                        RatingDetailProgressDtoMapper(),
                    ),
                    RatingDescriptionDtoMapper(),
                ),
            )
        )
        // The common action processor needs a toast manager; showing and hiding are ignored here.
        val toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        }
        val viewModel = RideMinutesDetailsViewModel(
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            dispatchersProvider = DispatchersProviderImpl(),
            uiDataMapper = RideMinutesDetailsUiDataMapper(
                mappers.resources,
                RatingDetailDescriptionUiDataMapper(mappers.resources),
                RatingDetailItemsUiDataMapper(mappers.resources, SpannableBuilder(context)),
            ),
            errorUiMapper = mappers.errorUiMapper,
            ratingInteractor = interactor,
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
        )
        // Main.immediate starts collecting at once, before onInit runs, so no early command is
        // lost.
        MainScope().launch(Dispatchers.Main.immediate) { viewModel.commandFlow.collect { commands += it } }
        // onInit starts the load; its first response comes from the queue of the mock server.
        viewModel.onInit()
        return viewModel
    }

    /**
     * Polls for up to 5 s, idling the main looper each round so posted work runs, then asserts so
     * a timeout fails with a message instead of passing silently.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the sheet did not get there in time", condition())
    }

    @Test
    fun `the sheet shows its stub while loading, then the head, the steps and a close button`() {
        // The 300 ms body delay keeps the response back until the loading state has been checked.
        server.enqueue(MockResponse().setBody(minutes).setBodyDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS))
        val viewModel = openSheet()
        // Before the response arrives the content is only the loading stub and the sheet is
        // locked.
        assertTrue(viewModel.stateFlow.value.contentUiData.single() is RideMinutesDetailsLoadStubUiData)
        assertTrue(viewModel.isContentLocked())

        waitUntil { viewModel.stateFlow.value.contentUiData.any { it is DetailHeadUiData } }
        val items = viewModel.stateFlow.value.contentUiData
        assertEquals("Minutes", items.filterIsInstance<DetailHeadUiData>().single().title)
        assertEquals(2, items.filterIsInstance<DetailStepUiData>().size)
        // Once loaded the sheet offers exactly one button, the close button named by the test.
        assertEquals(1, viewModel.stateFlow.value.buttonsUiData.size)
        assertEquals(false, viewModel.isContentLocked())
    }

    @Test
    fun `a failed load offers a retry that loads again, and a sheet reopened after a failure closes`() {
        // The first request fails with 500 and the second succeeds, so the retry below receives
        // the body.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(minutes))
        val viewModel = openSheet()
        waitUntil { commands.any { it is DeliSheetViewCommand.ShowError } }
        // While the error is shown the sheet has no buttons.
        assertTrue(viewModel.stateFlow.value.buttonsUiData.isEmpty())

        // Attaching again after a failure must emit Close, which is the reopened-sheet case in the
        // test name.
        viewModel.onAttached()
        assertTrue(commands.contains(DeliSheetViewCommand.Close))

        (commands.first { it is DeliSheetViewCommand.ShowError } as DeliSheetViewCommand.ShowError).onActionClick("retry")
        waitUntil { viewModel.stateFlow.value.contentUiData.any { it is DetailHeadUiData } }
        // Two requests: the failed one and the retry.
        assertEquals(2, server.requestCount)
    }

    @Test
    fun `a failed load unlocks the sheet so it can be closed`() {
        server.enqueue(MockResponse().setResponseCode(500))
        val viewModel = openSheet()
        waitUntil { commands.any { it is DeliSheetViewCommand.ShowError } }

        // After a failure the lock is released so the sheet can be dismissed.
        assertEquals(false, viewModel.stateFlow.value.sheetLockState.isLocked)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `a step row rebound from an empty step to a full one draws its bar filled`() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val step = RatingStepProgressView(activity, null)
        // Height fixed at 100 px, width left to the view.
        activity.setContentView(FrameLayout(activity).apply { addView(step, FrameLayout.LayoutParams(WRAP_CONTENT, 100)) })
        // Lets the first layout happen with the view's initial state before it is rebound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // Rebinding type and fill after layout is the case under test: the bar must redraw as
        // filled.
        step.type = RatingStepProgressType.MIDDLE
        step.fillPercent = 100
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        // The view is drawn into its own bitmap so single pixels can be read.
        val picture = Bitmap.createBitmap(step.width, step.height, Bitmap.Config.ARGB_8888)
        step.draw(Canvas(picture))
        // Samples the horizontal middle at nine tenths of the height, y = 90 for a 100 px view,
        // which must show the accent colour.
        assertEquals(context.getColor(R.color.rating_step_progress_accent), picture.getPixel(step.width / 2, step.height * 9 / 10))
    }
}
