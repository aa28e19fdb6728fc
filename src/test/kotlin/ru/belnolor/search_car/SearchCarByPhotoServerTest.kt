/*
 * Runs the two by-photo screens against a local MockWebServer through the real
 * SearchCarByPhotoInteractor. The Retrofit client decodes with kotlinx Json, which has contextual
 * serializers for Url and for the gallery and problems responses. Each view model starts loading
 * as soon as it is built, and its commands are collected on a main-dispatcher scope. waitUntil
 * idles the main looper until the expected state or command appears. The first test loads the
 * photos, checks the gallery command and the single button, then clicks the problems action. The
 * second loads the problems sheet and sends a problem, then checks the request, the toast and the
 * Back command.
 */
package ru.belnolor.search_car

import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import okhttp3.MediaType.Companion.toMediaType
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
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorStatesUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.ActionParams
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.core_network.serializer.UrlSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.search_car.data.api.SearchCarApi
import ru.belnolor.search_car.data.dto.SearchCarGalleryResponse
import ru.belnolor.search_car.data.dto.SearchCarProblemsResponse
import ru.belnolor.search_car.data.serializer.SearchCarGalleryDeserializer
import ru.belnolor.search_car.data.serializer.SearchCarProblemsDeserializer
import ru.belnolor.search_car.domain.interactor.SearchCarByPhotoInteractor
import ru.belnolor.search_car.navigation.photo.data.SearchCarProblemsScreenData
import ru.belnolor.search_car.navigation.photo.data.SearchCarRootScreenData
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsCommands
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsUiHandler
import ru.belnolor.search_car.presentation.photo.problems.SearchCarPhotoProblemsViewModel
import ru.belnolor.search_car.presentation.photo.problems.data.SearchCarPhotoProblemsUiData
import ru.belnolor.search_car.presentation.photo.problems.mapper.SearchCarPhotoProblemsDataMapper
import ru.belnolor.search_car.presentation.photo.problems.mapper.SearchCarPhotoProblemsUiMapper
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootCommands
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootUiHandler
import ru.belnolor.search_car.presentation.photo.root.SearchCarPhotoRootViewModel
import ru.belnolor.search_car.presentation.photo.root.data.SearchCarPhotoRootUiData
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootDataMapper
import ru.belnolor.search_car.presentation.photo.root.mapper.SearchCarPhotoRootUiMapper
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Search for a car by photo, against a car search service on this machine: the car's photos open
 * in the gallery with the buttons under them, the problems button opens the problems sheet, and a
 * problem picked there is sent for the car, its toast shown and the sheet closed.
 */
@RunWith(RobolectricTestRunner::class)
class SearchCarByPhotoServerTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Started at construction, so its URL is ready for the URL provider and the Retrofit base URL.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The command collection runs on the main dispatcher within this scope, so it runs only when
     * the main looper is idled; tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Copy-on-write, because toasts may be added off the test thread.
     */
    private val toasts = CopyOnWriteArrayList<ToastUiData>()

    /**
     * Points every BFF and API base at the local server. resolveUrl returns the given URL, or an
     * empty string for null.
     */
    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = server.url("/").toString()
        override val bffUrl = server.url("/").toString()
        override val apiUrl = server.url("/").toString()
    }
    /**
     * Unknown JSON keys are skipped, and absent fields fall back to null. The contextual entries
     * let Url and the two response types be decoded with these serializers.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        serializersModule = SerializersModule {
            contextual(Url::class, UrlSerializer(urls))
            contextual(SearchCarGalleryResponse::class, SearchCarGalleryDeserializer(mappers.networkGson, mappers.buttonDtoMapper))
            contextual(SearchCarProblemsResponse::class, SearchCarProblemsDeserializer(mappers.networkGson, mappers.buttonDtoMapper))
        }
    }
    /**
     * The same interactor serves both view models; a test's requests reach the server in the order
     * the screens send them.
     */
    private val interactor = SearchCarByPhotoInteractor(
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json; charset=utf-8".toMediaType()))
            .build()
            .create(SearchCarApi::class.java)
    )
    /**
     * Keeps each shown toast so the test can count them; hide does nothing.
     */
    private val toastManager = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) { toasts += uiData }
        override fun hide() = Unit
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.shutdown()
    }

    /**
     * Polls for up to 5000 ms, running the main looper's pending tasks on each round and sleeping
     * 10 ms between rounds, and fails with an IllegalStateException naming what it waited for.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun `the car's photos open in the gallery and its problems button opens the problems sheet`() {
        // One response with two image URLs and one button whose action is findPhotoProblem, with
        // the car id in its params.
        server.enqueue(
            MockResponse().setBody(
                """{"gallery": {"imageUrls": ["https://cdn.local/42/front.jpg", "https://cdn.local/42/back.jpg"]},
                   "buttons": [{"title": "Report a problem", "action": {"type": "ok", "actionId": "findPhotoProblem", "params": {"carId": 42}}}]}"""
            )
        )
        // Nothing is called after construction, so loading must start when the view model is
        // built; the test only waits for Content.
        val model = SearchCarPhotoRootViewModel(
            screenData = SearchCarRootScreenData(carId = 42),
            uiHandler = SearchCarPhotoRootUiHandler(
                SearchCarPhotoRootUiMapper(mappers.actionButtonMapper, mappers.errorUiMapper),
                SearchCarPhotoRootDataMapper(json),
            ),
            interactor = interactor,
            actionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        )
        val commands = CopyOnWriteArrayList<SearchCarPhotoRootCommands>()
        // Commands are gathered for the rest of the test so the gallery and problems commands can
        // be found afterwards.
        model.commands.onEach { commands += it }.launchIn(scope)

        waitUntil("the photos") { model.uiState.value is SearchCarPhotoRootUiData.Content }
        // The request path carries the screen's car id, 42.
        assertEquals("/api/v1/car-search/42/photos", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // Exactly one ShowGallery command is expected, with both URLs in response order and the
        // first one selected.
        val gallery = commands.filterIsInstance<SearchCarPhotoRootCommands.ShowGallery>().single().data
        assertEquals(
            listOf("https://cdn.local/42/front.jpg", "https://cdn.local/42/back.jpg"),
            gallery.photosData.map { it.imageUrl },
        )
        assertEquals("https://cdn.local/42/front.jpg", gallery.selectedImageUrl)
        assertEquals(1, (model.uiState.value as SearchCarPhotoRootUiData.Content).buttons.size)

        // The click repeats the button's action with the car id in its params, and it is expected
        // to end in ShowProblems for car 42.
        model.dispatchAction(
            CommonUiActions.Click(ClickData(payload = UiBlockAction.Ok(actionId = "findPhotoProblem", params = """{"carId":42}""")))
        )
        waitUntil("the problems sheet") { commands.any { it is SearchCarPhotoRootCommands.ShowProblems } }
        assertEquals(
            SearchCarProblemsScreenData(carId = 42),
            commands.filterIsInstance<SearchCarPhotoRootCommands.ShowProblems>().single().data,
        )
    }

    @Test
    fun `a problem picked on the sheet is sent for the car, its toast shown and the sheet closed`() {
        // MockWebServer serves queued responses in order: the header answers the sheet's load, and
        // the toast answers the send.
        server.enqueue(MockResponse().setBody("""{"header": {"title": "What is wrong?"}}"""))
        server.enqueue(MockResponse().setBody("""{"toast": {"type": "Information", "title": "Thank you"}}"""))
        // The same toastManager goes to the ui handler and to the action processor, so the single
        // toast is counted however it is shown.
        val model = SearchCarPhotoProblemsViewModel(
            screenData = SearchCarProblemsScreenData(carId = 42),
            uiHandler = SearchCarPhotoProblemsUiHandler(
                SearchCarPhotoProblemsUiMapper(
                    BottomSheetHeaderUiDataMapper(),
                    ToastNotificationUiMapper(IconUiMapper()),
                    ListItemUiMapper(ColorStatesUiMapper(), IconUiMapper(), BadgeUiMapper()),
                    mappers.errorUiMapper,
                ),
                toastManager,
            ),
            interactor = interactor,
            dataMapper = SearchCarPhotoProblemsDataMapper(json),
            commonActionProcessor = mappers.commonActionProcessor(toastManager),
        )
        val commands = CopyOnWriteArrayList<SearchCarPhotoProblemsCommands>()
        model.commands.onEach { commands += it }.launchIn(scope)

        waitUntil("the problems") { model.state.value is SearchCarPhotoProblemsUiData.Content }
        // The first request taken is the load of this car's problems.
        assertEquals("/api/v1/car-search/42/problems", server.takeRequest(5, TimeUnit.SECONDS)!!.path)

        // The payload carries only the problem id; the request below adds the car id from the
        // screen data.
        model.onAction(
            CommonUiActions.Click(
                ClickData(payload = SduiAction.Ok(ActionId.FIND_PHOTO_PROBLEM_SEND, ActionParams("""{"problemId":7}"""), null, null))
            )
        )
        // Back arrives after the send has been answered, so by then the POST is on the server.
        waitUntil("the sheet closed") { commands.any { it is SearchCarPhotoProblemsCommands.Back } }
        val sent = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("POST", sent.method)
        assertEquals("/api/v1/car-search/problems", sent.path)
        // The body joins the car id and the problem id, for example 42 and 7 into
        // {"carId":42,"problemId":7}.
        assertEquals("""{"carId":42,"problemId":7}""", sent.body.readUtf8())
        assertEquals(1, toasts.size)
        // Exactly one toast was shown, and the sheet's loader is off again after the send.
        assertEquals(false, (model.state.value as SearchCarPhotoProblemsUiData.Content).isLoaderEnabled)
    }
}
