/*
 * Drives a real MosRuSignInViewModel whose CustomersApi is a Retrofit client aimed at a
 * MockWebServer. The tests feed sign-in page results through a shared WebViewTargetPageInteractor
 * and watch the commands of both the model and the ToastManagerImpl. Each test enqueues the
 * server's answers before publishing any page result, because the code is posted once a Success
 * arrives. It then polls with waitFor, which idles the Robolectric main looper, until the expected
 * command appears. The recorded request, the request count and the shown toast are checked
 * afterwards.
 */
package ru.belnolor.customers

import android.os.Looper
import com.google.gson.GsonBuilder
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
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
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import ru.belnolor.analytics_events_api.data.interactor.AnalyticCommandsInteractor
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.common.domain.entity.action_button.JsonParameters
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.serializer.payload.createPayloadSerializersModule
import ru.belnolor.components.di.ToastNotificationAdapterProvider
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.customers.data.network.api.CustomersApi
import ru.belnolor.customers.domain.entity.MosRuSignInScreenData
import ru.belnolor.customers.domain.interactor.CustomersInteractorImpl
import ru.belnolor.customers.presentation.mosru.MosRuSignInCommands
import ru.belnolor.customers.presentation.mosru.MosRuSignInUiHandler
import ru.belnolor.customers.presentation.mosru.MosRuSignInViewModel
import ru.belnolor.customers.presentation.mosru.mapper.MosRuSignInDataMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastCommands
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.details.data.interactor.DetailsActionStateHolder
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.web_viewer.data.interactor.WebViewTargetPageInteractor
import ru.belnolor.web_viewer_api.domain.entity.TargetPageResult

/**
 * Signing in with Mos.ru: the sign-in page opens in the web view, the code it returns goes to the
 * customer service on this machine, and the service's notification ends the flow.
 */
@RunWith(RobolectricTestRunner::class)
class MosRuSignInServerTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started at construction so its URL exists when the Retrofit client below is built; JUnit
     * makes a fresh instance, and so a fresh server, for each test, and tearDown shuts it.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Passed to the model as its target page observer and published into by the tests, so this is
     * how the fake sign-in page reaches the model.
     */
    private val webView = WebViewTargetPageInteractor()
    private val toasts = ToastManagerImpl()

    private val model = run {
        val resources = ResourceManagerImpl(app)
        // The toast adapter factory lets the payload serializers decode the service's Notification
        // payload, which becomes the Information toast the first test checks.
        val gson = GsonBuilder().registerTypeAdapterFactory(ToastNotificationAdapterProvider.createAdapterFactory()).create()
        val json = Json {
            ignoreUnknownKeys = true
            serializersModule = createPayloadSerializersModule(
                gson,
                ButtonDtoMapper(PaymentsFixtures.actionDtoMapper()),
                PaymentsFixtures.toastNotificationDtoMapper(gson),
            )
        }
        // Relative paths of CustomersApi resolve against the mock server's root; the first test
        // expects the code to go to POST /v1/customers/mosru.
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(CustomersApi::class.java)
        val noAnalytics = object : AnalyticCommandsInteractor {
            override fun sendEvents(sendEventData: List<ru.belnolor.common.data.dto.response.payload.Command.SendEvent>) = Unit
        }
        MosRuSignInViewModel(
            screenData = MosRuSignInScreenData(
                JsonParameters("""{"url":"https://login.mos.example/sps/oauth/ae?redirect_uri=https://app.example/mosru"}"""),
            ),
            uiHandler = MosRuSignInUiHandler(
                dataMapper = MosRuSignInDataMapper(Json),
                toastUiDataMapper = ToastNotificationUiMapper(IconUiMapper()),
                errorUiMapper = PaymentsFixtures.errorUiMapper(app),
                toastManager = toasts,
            ),
            customersInteractor = CustomersInteractorImpl(api, noAnalytics),
            webViewTargetPageObserver = webView,
            detailsActionObserver = DetailsActionStateHolder(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE)),
        )
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the code from the sign-in page is sent and the service's notice closes the flow`() {
        val commands = CopyOnWriteArrayList<MosRuSignInCommands>()
        val shown = CopyOnWriteArrayList<ToastCommands>()
        // Unconfined collectors start inside launchIn on this thread and may later resume on the
        // thread that delivered the HTTP answer, hence the thread-safe lists above.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        toasts.commands.onEach { shown += it }.launchIn(scope)
        model.commands.onEach { commands += it }.launchIn(scope)

        // The first command, already collected, must be the OpenWebView that opens the sign-in
        // page.
        val page = (commands.first() as MosRuSignInCommands.OpenWebView).params
        assertEquals("https://app.example/mosru", page.targetPage?.url)

        // Enqueued before the page result, since the code is posted as soon as the Success is
        // handled.
        server.enqueue(
            MockResponse().setBody(
                """{"payload":{"type":"Notification","data":{"type":"information","title":"Mos.ru account linked"}}}""",
            ),
        )
        shadowOf(Looper.getMainLooper()).idle()
        // The page result carries the target page and its query; the code value is what the test
        // expects in the POST body.
        webView.publish(TargetPageResult.Success("https://app.example/mosru", mapOf("code" to "c0de")))
        webView.publish(TargetPageResult.Closed)
        // Back is the command expected once the service's notice has been shown.
        waitFor { commands.any { it is MosRuSignInCommands.Back } }

        val request = server.takeRequest()
        assertEquals("POST /v1/customers/mosru", "${request.method} ${request.path}")
        assertEquals("""{"code":"c0de"}""", request.body.readUtf8())
        // single() requires exactly one toast command; the notification's type information maps to
        // ToastUiData.Information.
        val toast = (shown.single() as ToastCommands.ShowToast).uiData as ToastUiData.Information
        assertEquals("Mos.ru account linked", toast.title)
    }

    @Test
    fun `backing out of the sign-in page on retry leaves the screen instead of resending the used code`() {
        val commands = CopyOnWriteArrayList<MosRuSignInCommands>()
        model.commands.onEach { commands += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // Two failures: the first answers the one expected POST, and the second would answer a
        // resent code, which would surface as a second ShowError instead of hanging.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(500))
        shadowOf(Looper.getMainLooper()).idle()
        webView.publish(TargetPageResult.Success("https://app.example/mosru", mapOf("code" to "c0de")))
        webView.publish(TargetPageResult.Closed)
        waitFor { commands.any { it is MosRuSignInCommands.ShowError } }

        // Pressing OK on the error with actionId retry is expected to reopen the sign-in page,
        // counted as a second OpenWebView.
        commands.filterIsInstance<MosRuSignInCommands.ShowError>().single()
            .onActionOkClick(UiBlockAction.Ok(actionId = "retry"))
        waitFor { commands.count { it is MosRuSignInCommands.OpenWebView } == 2 }
        // Only Closed this time: the user backs out without producing a new code.
        webView.publish(TargetPageResult.Closed)
        // Waits for either outcome, so a wrong one fails on the assertions below rather than by
        // timing out.
        waitFor {
            commands.last() is MosRuSignInCommands.Back || commands.count { it is MosRuSignInCommands.ShowError } == 2
        }

        assertEquals(MosRuSignInCommands.Back, commands.last())
        // One request means the code used in the first attempt was not posted again.
        assertEquals(1, server.requestCount)
    }

    /**
     * Polls the condition, idling the main looper and sleeping 20 ms between checks, and throws
     * IllegalStateException after 10 s; a condition that is already true returns without idling.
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
