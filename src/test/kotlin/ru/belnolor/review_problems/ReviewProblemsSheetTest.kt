/*
 * Builds a real ReviewProblemsViewModel around a suggestions search against a local MockWebServer,
 * a real click handler and a real ReviewDataCollector. Routing, analytics, toasts, the camera
 * uploader and the review sender are fakes. openSheet queues one suggestions answer, wires
 * everything together, starts the view model and waits for loading to end. The tests then pick
 * items, press Done or close, or type queries. View state is read from LiveData, view commands are
 * collected into a list, and waitUntil polls the main looper because the work runs on coroutine
 * dispatchers.
 */
package ru.belnolor.review_problems

import android.content.Context
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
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
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.analytics_events.data.mapper.AnalyticsEventsMapperImpl
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.common.domain.entity.Photo
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.deli_ui_kit.button.ActionButtonStyleProvider
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.review.data.interactor.ReviewDataCollector
import ru.belnolor.review.data.interactor.ReviewDataEraserImpl
import ru.belnolor.review.data.mapper.ReviewCheckDamageMapper
import ru.belnolor.review.data.mapper.ReviewCommentMapper
import ru.belnolor.review.data.mapper.ReviewNewDamageMapper
import ru.belnolor.review.data.mapper.ReviewProblemMapperImpl
import ru.belnolor.review.data.repo.ReviewCacheRepoImpl
import ru.belnolor.car.domain.entity.RentEndOrder
import ru.belnolor.rent.domain.entity.RentMutateOrder
import ru.belnolor.review.domain.entity.ReviewDataCombiner
import ru.belnolor.review.domain.entity.ReviewProblem
import ru.belnolor.review.domain.interactor.ReviewInteractor
import ru.belnolor.review_problems.data.analytics.ReviewProblemsEventsImpl
import ru.belnolor.review_problems.data.api.ReviewProblemsApi
import ru.belnolor.review_problems.data.interactor.ReviewProblemsInteractorImpl
import ru.belnolor.review_problems.data.mapper.ReviewSuggestionsMapper
import ru.belnolor.review_problems.data.repo.ReviewProblemsRepoImpl
import ru.belnolor.review_problems.navigation.ReviewProblemClickHandlerImpl
import ru.belnolor.review_problems.navigation.ReviewProblemsPath
import ru.belnolor.review_problems.navigation.ReviewProblemsRouter
import ru.belnolor.review_problems.presentation.ReviewProblemsViewCommand
import ru.belnolor.review_problems.presentation.ReviewProblemsViewModel
import ru.belnolor.review_problems.presentation.data.ReviewProblemsActionState
import ru.belnolor.review_problems.presentation.data.ReviewSelectedProblemUiData
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsDialogsMapper
import ru.belnolor.review_problems.presentation.mapper.ReviewProblemsUiMapper
import ru.belnolor.review_ui.presentation.mapper.ReviewDamageUploadDialogsMapper
import ru.belnolor.util.android.domain.SpannableBuilder
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The problem report sheet: suggestions from the problems service on this machine, picking, sending, leaving. */
@RunWith(RobolectricTestRunner::class)
class ReviewProblemsSheetTest {

    private val context = RuntimeEnvironment.getApplication()
    private val gson = Gson()
    /**
     * Started as the instance is built. JUnit makes a new instance for each test, so each test
     * gets its own server and response queue.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Supplies the resources for the UI mappers and the common action processor.
     */
    private val mappers = RealScreenMappers(context)
    private val jsonReader = object : JsonReader {
        override fun parseJson(string: String): JsonElement? = JsonParser.parseString(string)
        override fun toJsonString(jsonElement: JsonElement) = jsonElement.toString()
        override fun parseJsonMap(jsonString: String): Map<*, *> = gson.fromJson(jsonString, Map::class.java)
        override fun toMap(jsonElement: JsonElement): Map<*, *> = gson.fromJson(jsonElement, Map::class.java)
    }
    private val urls = object : ApiUrlProvider {
        // Returns urls unchanged; no url-type items appear in these answers.
        override fun resolveUrl(url: String?): String = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String): String = ""
        override val bffUrl: String = ""
        override val apiUrl: String = server.url("/").toString()
    }
    /**
     * No rent at all, for both the search and the view model.
     */
    private val noRent = object : RentObserver {
        override val rentFlow: Flow<Rent?> = flowOf(null)
        override suspend fun fetchCurrentRent(): Rent? = null
        override fun getCurrentRent(): Rent? = null
        override fun isRentActive(): Boolean = false
        override fun getLastRent(): Rent? = null
    }
    /**
     * Shared by the click handler, the view model and the eraser, so picks made on screen show up
     * in getCollectedData.
     */
    private val review = ReviewDataCollector(
        ReviewCacheRepoImpl(
            context.getSharedPreferences("review", Context.MODE_PRIVATE),
            gson,
            ReviewNewDamageMapper(CameraPhotoMapperImpl()),
            ReviewCommentMapper(),
            ReviewCheckDamageMapper(),
        ),
        CameraCacheRepoImpl(context.getSharedPreferences("camera", Context.MODE_PRIVATE), gson, CameraPhotoMapperImpl()),
    )
    /**
     * Records the uploader's lifecycle calls in order; the leave test checks the last one.
     */
    private val uploaderCalls = mutableListOf<String>()
    private val uploader = object : CameraUploader {
        override fun start() { uploaderCalls += "start" }
        override fun stop() { uploaderCalls += "stop" }
        override fun pause() { uploaderCalls += "pause" }
        override fun resume() { uploaderCalls += "resume" }
        override fun clear() = Unit
        override fun addPhotos(photos: List<Photo>) = Unit
        override fun removePhotos(photos: List<Photo>) = Unit
    }
    /**
     * Counts loadReviewData calls, which is the send the Done button is expected to trigger.
     */
    private var reviewsSent = 0
    private val reviewInteractor = object : ReviewInteractor {
        override suspend fun handleRentMutation(order: RentMutateOrder) = Unit
        override suspend fun loadReviewData() {
            reviewsSent++
        }
        // Fails loudly if the sheet tries to upload damages directly.
        override suspend fun uploadDamages(): ReviewDataCombiner = error("not sent here")
        override suspend fun endRentReview(order: RentEndOrder) = Unit
    }
    /**
     * Every view command, collected through observeForever in openSheet.
     */
    private val commands = mutableListOf<ReviewProblemsViewCommand>()

    @After
    fun tearDown() = server.shutdown()

    private fun openSheet(): ReviewProblemsViewModel {
        // Queued before onInit, because MockWebServer serves queued answers in order and the first
        // request is the initial suggestions load.
        server.enqueue(
            MockResponse().setBody(
                """{"success":true,"title":"What happened?","isWithSearch":true,
                   "commentProblemType":{"problemTypeId":"other","comment":"Something else","format":{"type":"comment","max":300}},
                   "items":[
                     {"id":"smell","title":"Smells of smoke","format":{"type":"checkbox"}},
                     {"id":"dirt","title":"Dirty seats","format":{"type":"checkbox"}}
                   ]}"""
            )
        )
        // A fresh Retrofit client for each sheet, based at the server root.
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ReviewProblemsApi::class.java)
        val problems = ReviewProblemsInteractorImpl(
            ReviewProblemsRepoImpl(api, ReviewSuggestionsMapper(ReviewProblemMapperImpl(urls, AnalyticsEventsMapperImpl(jsonReader)))),
            noRent,
        )
        // Router, deeplinks and analytics are no-ops here; these tests read only the collector and
        // the view state.
        val clickHandler = ReviewProblemClickHandlerImpl(
            review,
            review,
            object : ReviewProblemsRouter {
                override fun navigate(path: ReviewProblemsPath) = Unit
            },
            uploader,
            object : DeeplinkRouter {
                override fun navigate(deeplink: DeliDeeplink) = Unit
                override fun navigateByLink(deeplink: String) = Unit
            },
            object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) = Unit
            },
            ReviewProblemsEventsImpl(),
            AnalyticsEventsMapperImpl(jsonReader),
        )
        val styles = ActionButtonStyleProvider(context)
        val toastManager = object : ToastManager {
            override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
            override fun hide() = Unit
        }
        // The eraser wraps the same uploader and collector, so deleting picks shows up both in
        // uploaderCalls and in the collected data.
        val viewModel = ReviewProblemsViewModel(
            uiDataMapper = ReviewProblemsUiMapper(mappers.resources, SpannableBuilder(context)),
            dialogsMapper = ReviewProblemsDialogsMapper(mappers.resources, SpannableBuilder(context), styles),
            damageUploadDialogsMapper = ReviewDamageUploadDialogsMapper(mappers.resources, styles),
            problemsInteractor = problems,
            problemsClickHandler = clickHandler,
            reviewDataObserver = review,
            reviewInteractor = reviewInteractor,
            cameraUploader = uploader,
            rentObserver = noRent,
            reviewDataEraser = ReviewDataEraserImpl(uploader, review),
            dispatchersProvider = DispatchersProviderImpl(),
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
        // Robolectric runs the test on the main thread, which LiveData requires for
        // observeForever.
        viewModel.viewCommands.observeForever { commands += it }
        viewModel.onInit()
        // The first suggestions answer has been mapped once loading turns false.
        waitUntil { viewModel.viewState.value?.loading == false }
        return viewModel
    }

    /**
     * Polls the condition for up to five seconds, draining the main looper and sleeping 10 ms each
     * round so background coroutines can post back. The final assert turns a timeout into a
     * failure with a message.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the sheet did not get there in time", condition())
    }

    /**
     * The ids of the list rows only; other kinds of items in problemsUiItems are filtered out.
     */
    private fun ReviewProblemsViewModel.listed() =
        viewState.value!!.problemsUiItems.filterIsInstance<OldListItemUiData>().map { it.id }

    /**
     * Finds exactly one row with this id and clicks it as the screen would. single throws if the
     * row is missing or repeated, and clickData must be set.
     */
    private fun ReviewProblemsViewModel.pick(id: String) {
        val item = viewState.value!!.problemsUiItems.filterIsInstance<OldListItemUiData>().single { it.id == id }
        onActionClick(item.clickData!!)
    }

    @Test
    fun `a picked suggestion moves to the chosen strip, and Done sends the review and folds the sheet`() {
        val viewModel = openSheet()
        // Right after loading: the server's title, both suggestions listed in order, and no action
        // button, since nothing is picked.
        assertEquals("What happened?", viewModel.viewState.value!!.title)
        assertEquals(listOf("smell", "dirt"), viewModel.listed())
        assertEquals(ReviewProblemsActionState.Gone, viewModel.viewState.value!!.actionState)

        // A pick moves the item out of the list and into the chosen strip, and the action turns
        // into Done.
        viewModel.pick("smell")
        waitUntil { viewModel.viewState.value!!.selectedUiItems.isNotEmpty() }
        assertEquals(listOf("smell"), viewModel.viewState.value!!.selectedUiItems.filterIsInstance<ReviewSelectedProblemUiData>().map { it.id })
        assertEquals(listOf("dirt"), viewModel.listed())
        assertTrue(viewModel.viewState.value!!.actionState is ReviewProblemsActionState.Done)

        // Done must call loadReviewData once and collapse the sheet.
        viewModel.onActionButtonClick()
        waitUntil { commands.contains(ReviewProblemsViewCommand.CollapseSheet) }
        assertEquals(1, reviewsSent)
    }

    @Test
    fun `leaving with an unsent problem asks first, and delete drops the unsent picks`() {
        val viewModel = openSheet()
        // One unsent pick is enough to make closing ask first.
        viewModel.pick("dirt")
        waitUntil { viewModel.viewState.value!!.selectedUiItems.isNotEmpty() }

        // Closing with a pick shows exactly one dialog instead of collapsing.
        viewModel.onCloseClick()
        val dialog = commands.filterIsInstance<ReviewProblemsViewCommand.ShowDialog>().single()
        // Choosing delete in that dialog collapses the sheet without sending, empties the checked
        // problems and leaves the uploader paused.
        dialog.clickAction(ClickData(id = "id_delete_problems"))

        assertTrue(commands.contains(ReviewProblemsViewCommand.CollapseSheet))
        assertEquals(0, reviewsSent)
        assertTrue(review.getCollectedData().checkedProblems.isEmpty())
        assertEquals("pause", uploaderCalls.last())
    }

    @Test
    fun `a longer typed query searches again with the user's words`() {
        val viewModel = openSheet()
        // Takes the initial suggestions request off the record, so the next takeRequest returns
        // the search.
        server.takeRequest()
        // An answer with no items, for the search the longer query triggers.
        server.enqueue(MockResponse().setBody("""{"success":true,"title":"Found","isWithSearch":true,"items":[]}"""))

        // Three letters send nothing: the count stays at the single request from the initial load.
        viewModel.onInputChanged("smo")
        assertEquals(1, server.requestCount)
        // Five letters start a search. The Found title shows that its answer has been mapped.
        viewModel.onInputChanged("smoke")
        waitUntil { viewModel.viewState.value!!.title == "Found" }
        // The search carries the typed words as query.
        assertEquals("smoke", server.takeRequest().requestUrl!!.queryParameter("query"))
        // Nothing found: the typed words are offered as the user's own problem.
        assertEquals(listOf("id_add_problem"), viewModel.listed())
    }
}
