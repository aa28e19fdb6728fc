/*
 * Drives a DocumentsViewModel whose DocumentsInteractor talks through a real Retrofit DocumentsApi
 * to a MockWebServer, while navigation, the details sheet and the profile reload are in-test
 * objects. The test queues one response per expected request, in call order: the grouped list for
 * onInit, then an empty object for the replace. After each step it polls with waitFor, which runs
 * the main looper, until the view state or the recorded navigations show the result. Only then
 * does it read the server's recorded requests.
 */
package ru.belnolor.documents

import android.os.Looper
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.design_system.components.list_item_big.delegate.ListItemBigUiData
import ru.belnolor.details.domain.entity.DetailsActionResult
import ru.belnolor.details.domain.interactor.DetailsActionObserver
import ru.belnolor.documents.data.analytics.DocumentEvents
import ru.belnolor.documents.data.api.DocumentsApi
import ru.belnolor.documents.data.interactor.DocumentsInteractor
import ru.belnolor.documents.data.mapper.DocumentsDtoMapper
import ru.belnolor.documents.navigation.DocumentsPath
import ru.belnolor.documents.presentation.DocumentsViewModel
import ru.belnolor.documents.presentation.mapper.DocumentsUiDataMapper
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.stub
import ru.belnolor.splash.unconstructed
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The user's documents screen against the documents service on this machine: the groups the
 * server lists, and a replace confirmed on the details sheet.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentsServerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started during construction so that server.url("/") is valid when the Retrofit base URL is
     * built for model below; JUnit builds a new instance, and so a new server, for each test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * With no replay, the single buffer slot lets tryEmit hand one action to the model's collector
     * without suspending; an action sent before the model collects would be dropped.
     */
    private val details = MutableSharedFlow<DetailsActionResult>(extraBufferCapacity = 1)
    /**
     * Thread-safe because navigate may run on a coroutine thread while waitFor reads the list from
     * the test thread; entries keep call order.
     */
    private val paths = CopyOnWriteArrayList<DocumentsPath>()

    private val model = DocumentsViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        documentsUiDataMapper = DocumentsUiDataMapper(),
        documentsInteractor = DocumentsInteractor(
            api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                .build().create(DocumentsApi::class.java),
            mapper = DocumentsDtoMapper(PaymentsFixtures.actionDtoMapper(), PaymentsFixtures.jsonReader()),
            // the profile reloaded after the replace: the user is not active (yet)
            profileInteractor = object : GetProfileInteractor by stub() {
                override suspend fun getActualProfile(init: Boolean?): Profile = unconstructed()
            },
        ),
        dispatchersProvider = DispatchersProviderImpl(),
        errorUiMapper = PaymentsFixtures.errorUiMapper(app),
        coordinator = object : Coordinator<DocumentsPath> {
            // Appends instead of navigating, so the assertion can compare the whole sequence of
            // routes.
            override fun navigate(routingObject: DocumentsPath) { paths += routingObject }
        },
        detailsActionObserver = object : DetailsActionObserver { override fun actions() = details },
        getProfileInteractor = stub(),
        documentEvents = DocumentEvents(),
        analytics = stub(),
        commonActionProcessor = unconstructed(),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the server's document groups are listed, and a confirmed replace restarts the app for a user not active`() {
        server.enqueue(MockResponse().setBody(
            """{"groups":[[{"title":"Passport","subtitle":"Checked"},{"title":"Licence","additionalTitle":"till 2030"}],[{"title":"Selfie"}]]}"""
        ))
        model.onInit()
        waitFor { model.viewState.value.scrollable }

        val rows = model.viewState.value.uiItems
        // Within a group the rows are split by a divider and groups by a space, so groups of two
        // and one documents give 3 rows plus 1 divider plus 1 space = 5.
        assertEquals(5, rows.size) // row, divider, row, space, row
        assertEquals(listOf("Passport", "Licence", "Selfie"),
            rows.filterIsInstance<ListItemBigUiData>().map { it.listItemBigData.titlePrimary.value })
        // takeRequest returns requests in arrival order, so this is the load that onInit started.
        assertEquals("GET /api/v1/documents", server.takeRequest().let { "${it.method} ${it.path}" })

        server.enqueue(MockResponse().setBody("{}"))
        // The params string is what the model forwards; the check below reads its type back out of
        // the POST body.
        details.tryEmit(DetailsActionResult.Action(UiBlockAction.Ok(actionId = "replaceDocuments", params = """{"type":"passport"}""")))
        // The replace request and the navigation both happen asynchronously, so the test waits for
        // the navigation before reading the request.
        waitFor { paths.isNotEmpty() }

        // The load was already taken above, so the next recorded request is the replace.
        val replace = server.takeRequest()
        assertEquals("POST /api/v1/documents/replace", "${replace.method} ${replace.path}")
        // The sent body nests the action's params as a JSON object under "params", so the path
        // read here is params.type.
        assertEquals("passport", JsonParser.parseString(replace.body.readUtf8()).asJsonObject["params"].asJsonObject["type"].asString)
        assertEquals(listOf<DocumentsPath>(DocumentsPath.AppRestart), paths)
        // After it has navigated, the replace must leave the loader unlocked.
        assertEquals(false, model.viewState.value.lockLoader)
    }

    /**
     * Polls condition, running every due main-looper task and sleeping 20 ms between rounds so
     * that background dispatcher work can progress. A condition that is already true returns at
     * once. After 10 s, check throws IllegalStateException with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
