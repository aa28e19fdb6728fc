/*
 * Builds the cancellation view model by hand around a real LoyaltyApi pointed at a MockWebServer,
 * so each test enqueues responses in the order the view model will request them. Calling open
 * starts collecting commands on the main dispatcher, and that collection is what triggers the
 * load. awaitState then pumps the Robolectric main looper until the view model's state matches a
 * predicate. Actions go in through onAction, and the toolbar titles, recorded requests and
 * collected commands show how the flow moved.
 */
package ru.belnolor.account_subscriptions

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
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
import ru.belnolor.account_subscriptions.domain.interactor.SubscriptionInfoInteractor
import ru.belnolor.account_subscriptions.domain.interactor.cancellation.SubscriptionCancellationStateHolder
import ru.belnolor.account_subscriptions.navigation.info.SubscriptionCancellationScreenData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationCommands
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationScreenUiAction
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationUiHandler
import ru.belnolor.account_subscriptions.presentation.info.cancellation.SubscriptionCancellationViewModel
import ru.belnolor.account_subscriptions.presentation.info.cancellation.data.SubscriptionCancellationUiData
import ru.belnolor.account_subscriptions.presentation.info.cancellation.mapper.SubscriptionCancellationUiMapper
import ru.belnolor.account_subscriptions.presentation.info.common.data.SubscriptionInfoDataMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ColorStatesUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.components.presentation.mapper.sdui.ListItemUiMapper
import ru.belnolor.core_entity.entity.sdui.action.ActionId
import ru.belnolor.core_entity.entity.sdui.action.SduiAction
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.common.CommonUiActions
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Cancelling a subscription: the scenario's screens come from the loyalty service on this machine,
 * "continue" walks forward through them and back walks back, then leaves the screen.
 */
@RunWith(RobolectricTestRunner::class)
class SubscriptionCancellationFlowTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server is started at construction so its URL exists before Retrofit is built below; it
     * is shut down after each test.
     */
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(Json { ignoreUnknownKeys = true; explicitNulls = false }.asConverterFactory("application/json".toMediaType()))
        .build()
        .create(LoyaltyApi::class.java)
    /**
     * Toasts are discarded; the flow only needs a ToastManager to exist.
     */
    private val toasts = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
        override fun hide() = Unit
    }
    private val mappers = RealScreenMappers(context)
    /**
     * The scenario id "downgrade" given here is the scenario query parameter that every checked
     * request must carry.
     */
    private val viewModel = SubscriptionCancellationViewModel(
        screenData = SubscriptionCancellationScreenData("downgrade"),
        uiHandler = SubscriptionCancellationUiHandler(
            SubscriptionCancellationUiMapper(
                ButtonUiMapper(),
                ListItemUiMapper(ColorStatesUiMapper(), IconUiMapper(), BadgeUiMapper()),
                ToastNotificationUiMapper(IconUiMapper()),
                mappers.resources,
            ),
            toasts,
        ),
        interactor = SubscriptionInfoInteractor(api),
        dataMapper = SubscriptionInfoDataMapper(Json),
        publisher = SubscriptionCancellationStateHolder(),
        commonActionProcessor = mappers.commonActionProcessor(toasts),
    )
    /**
     * Holds every command the view model emits while collected, in order; the first test expects
     * it to stay empty until Back leaves the first screen.
     */
    private val commands = mutableListOf<SubscriptionCancellationCommands>()

    @After
    fun tearDown() = server.shutdown()

    private fun open() {
        // The scenario loads once the screen starts collecting the view model's commands.
        CoroutineScope(Dispatchers.Main).launch { viewModel.commands.collect { commands += it } }
    }

    private fun awaitState(done: (SubscriptionCancellationUiData) -> Boolean): SubscriptionCancellationUiData {
        // Polls up to 200 times with 25 ms sleeps, about five seconds in all, because the server's
        // response comes back on another thread and reaches the state only after the main looper
        // runs.
        repeat(200) {
            // Runs whatever was posted to the main looper, so the view model can publish its next
            // state before the check.
            shadowOf(Looper.getMainLooper()).idle()
            if (done(viewModel.state.value)) return viewModel.state.value
            Thread.sleep(25)
        }
        // The last state goes into the message, so a timeout shows where the flow stopped.
        throw AssertionError("the cancellation screen never settled: ${viewModel.state.value}")
    }

    /**
     * Waits for a Content state and returns its expanded toolbar title; an Error state makes this
     * wait time out.
     */
    private fun title() = (awaitState { it is SubscriptionCancellationUiData.Content } as SubscriptionCancellationUiData.Content).expandedToolbar.title

    @Test
    fun `continue walks through the scenario's screens, back walks back and then leaves`() {
        // Only one response is queued, so both screens come in it.
        server.enqueue(MockResponse().setBody("""{"screens":[{"type":"Info","title":"Are you sure?"},{"type":"Info","title":"Last chance"}]}"""))
        open()

        assertEquals("Are you sure?", title())
        // takeRequest returns requests in arrival order; this is the initial load.
        assertEquals("/v1/subscription/cancellation/screens?scenario=downgrade", server.takeRequest().path)

        // What the screen's "continue" button sends when tapped.
        viewModel.onAction(CommonUiActions.Click(ClickData(payload = SduiAction.Ok(ActionId.CONTINUE, null, null, null))))
        assertEquals("Last chance", title())

        viewModel.onAction(SubscriptionCancellationScreenUiAction.Back)
        assertEquals("Are you sure?", title())
        // Back on the second screen steps to the first one inside the view model and emits no
        // command.
        assertTrue(commands.isEmpty())

        viewModel.onAction(SubscriptionCancellationScreenUiAction.Back)
        // Leaving from the first screen shows up as a command, not as a state change, so the wait
        // checks the command list instead of the state.
        awaitState { commands.isNotEmpty() }
        assertEquals(listOf<SubscriptionCancellationCommands>(SubscriptionCancellationCommands.Back), commands)
    }

    @Test
    fun `a failed load shows the error state, and retry loads the same scenario again`() {
        // Responses are served in enqueue order: the 500 goes to the first request and the
        // scenario to the retry.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        server.enqueue(MockResponse().setBody("""{"screens":[{"type":"Info","title":"Are you sure?"}]}"""))
        open()

        awaitState { it is SubscriptionCancellationUiData.Error }
        viewModel.onAction(SubscriptionCancellationScreenUiAction.ReloadData)

        assertEquals("Are you sure?", title())
        // Two requests in total: the failed one and the retry.
        assertEquals(2, server.requestCount)
        // Discards the failed request, so the next take returns the retry, which must carry the
        // same scenario.
        server.takeRequest()
        assertEquals("/v1/subscription/cancellation/screens?scenario=downgrade", server.takeRequest().path)
    }
}
