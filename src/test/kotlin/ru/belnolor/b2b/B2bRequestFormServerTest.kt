/*
 * Drives B2BRequestFormViewModel against a MockWebServer through a Retrofit B2bApi. Typing into
 * the INN input turns the submit button on or off, and pressing submit posts the INN as JSON. The
 * outcome then reaches both the B2bRequestStateHolder and the view commands. The init block
 * subscribes to the request state and the command LiveData before any test runs, collecting into
 * thread-safe lists. The helpers idle the main looper so posted work runs, and waitFor keeps
 * polling that looper until the server's answer has turned into a command.
 */
package ru.belnolor.b2b

import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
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
import ru.belnolor.b2b.data.api.B2bApi
import ru.belnolor.b2b.data.interactor.B2bRequestStateHolder
import ru.belnolor.b2b.domain.interactor.B2bInteractorImpl
import ru.belnolor.b2b.domain.mapper.B2bDtoMapper
import ru.belnolor.b2b.presentation.request_form.B2BRequestFormViewCommand
import ru.belnolor.b2b.presentation.request_form.B2BRequestFormViewModel
import ru.belnolor.b2b.presentation.request_form.mapper.B2BRequestFormUIDataMapper
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.mapper.ToastNotificationUiMapper
import ru.belnolor.components.presentation.mapper.sdui.IconUiMapper
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.design_system.components.primary_button.PrimaryButtonData
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.components.text_input_holder.helper.TextInputPayloadManager
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * A business-user request: the company's INN goes to the B2B service on this machine, and the
 * outcome reaches the registration screen through the request state.
 */
@RunWith(RobolectricTestRunner::class)
class B2bRequestFormServerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val requestState = B2bRequestStateHolder()
    /**
     * Both lists are appended from whichever thread emits, so copy-on-write lists are used instead
     * of plain ones.
     */
    private val sent = CopyOnWriteArrayList<Boolean>()
    private val commands = CopyOnWriteArrayList<B2BRequestFormViewCommand>()

    private val model = run {
        val resources = ResourceManagerImpl(app)
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(B2bApi::class.java)
        // The same payload manager instance goes to the UI mapper and to the view model.
        val payloads = TextInputPayloadManager(SavedStateHandle())
        B2BRequestFormViewModel(
            interactor = B2bInteractorImpl(api, B2bDtoMapper(PaymentsFixtures.toastNotificationDtoMapper())),
            dispatchersProvider = DispatchersProviderImpl(),
            errorUiMapper = PaymentsFixtures.errorUiMapper(app),
            uiDataMapper = B2BRequestFormUIDataMapper(
                resourceManager = resources,
                textInputUiDataMapper = TextInputUiDataMapper(),
                textInputPayloadManager = payloads,
                toastNotificationUiMapper = ToastNotificationUiMapper(IconUiMapper()),
            ),
            textInputPayloadManager = payloads,
            requestStatePublisher = requestState,
            toastManager = ToastManagerImpl(),
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        )
    }

    init {
        // With Dispatchers.Unconfined, the collector runs at once on the emitting thread, so no
        // dispatcher needs pumping. Subscribing here means no state emitted during a test is
        // missed.
        requestState.observeState().onEach { sent += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        // observeForever needs no lifecycle owner. The values it delivers arrive only as the main
        // looper is idled.
        model.commands.observeForever { commands += it }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `only a 10 or 12 digit INN can be sent, and a sent request closes the form`() {
        // Nine digits leave the button disabled, and ten enable it.
        type("770708389")
        assertEquals(false, submitEnabled())
        type("7707083893")
        assertEquals(true, submitEnabled())

        // The reply is queued before the click, so the POST finds it waiting.
        server.enqueue(MockResponse().setBody("{}"))
        model.onItemClick(ClickData("id_submit"))
        // Back is only produced once the server's reply has been handled.
        waitFor { commands.any { it is B2BRequestFormViewCommand.Back } }

        // The request was already recorded before Back arrived, so takeRequest returns without
        // waiting.
        val request = server.takeRequest()
        assertEquals("POST /api/b2b/request", "${request.method} ${request.path}")
        assertEquals("7707083893", JsonParser.parseString(request.body.readUtf8()).asJsonObject["inn"].asString)
        // Exactly one state, true, was published for the successful request.
        assertEquals(listOf(true), sent)
    }

    @Test
    fun `a refused request is reported as not sent and shows a retryable error`() {
        // Twelve digits are the other accepted length.
        type("770708389312")
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        model.onItemClick(ClickData("id_submit"))
        waitFor { commands.any { it is B2BRequestFormViewCommand.ShowError } }

        // A 500 reply publishes false once and never closes the form.
        assertEquals(listOf(false), sent)
        assertTrue(commands.none { it is B2BRequestFormViewCommand.Back })
    }

    private fun type(text: String) {
        // The click carries a TextInput payload for the input id "company_inn_input" holding the
        // new text.
        model.onTextInputClick(ClickData(payload = TextInputInteraction.TextInput("company_inn_input", text)))
        idle()
    }

    private fun submitEnabled(): Boolean {
        // first throws if no submit button exists. The casts assume the button is in its Content
        // state.
        val submit = model.getButtonsUiData().filterIsInstance<ActionButtonWidgetUiData>().first { it.id == "id_submit" }
        return ((submit.buttonData as PrimaryButtonUiData).primaryButtonData as PrimaryButtonData.Content).enabled
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun waitFor(condition: () -> Boolean) {
        // There is a ten-second deadline. Past it, check throws IllegalStateException("timed out")
        // and the test fails.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each pass idles the main looper so that posted LiveData updates and main-dispatcher
            // work can run.
            idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun `after a refused request the typed INN can be sent again`() {
        type("7707083893")
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))
        model.onItemClick(ClickData("id_submit"))
        waitFor { commands.any { it is B2BRequestFormViewCommand.ShowError } }
        // One more idle lets any state update queued after the error command settle before the
        // button is inspected.
        idle()

        // After the error, the INN is still typed and the button is enabled again.
        assertEquals(true, submitEnabled())
    }
}
