/*
 * Runs a real PayViewModel on a DebtsUnpaidInteractorImpl whose DebtApi, with a Gson converter,
 * calls a MockWebServer. The coordinator and the toast publisher are replaced by recorders that
 * append to lists. The init block subscribes to the view commands and pay results on the main
 * dispatcher and idles the looper before any test calls onInit. HTTP answers come back off the
 * main thread, so tests wait with awaitMain. They then check the posted request, the navigation,
 * the toasts, the pay results and the unpaid flag.
 */
package ru.belnolor.debt

import android.os.Looper
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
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
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.data.api.DebtApi
import ru.belnolor.debt.data.interactor.DebtsUnpaidInteractorImpl
import ru.belnolor.debt.data.mapper.DebtsDtoMapper
import ru.belnolor.debt.data.mapper.PayDtoMapper
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.debt.presentation.pay.PayViewCommand
import ru.belnolor.debt.presentation.pay.PayViewModel
import ru.belnolor.payments.PaymentsFixtures

/** Paying a debt: the pay screen posts the server's pay parameters to a debts service on this machine. */
@RunWith(RobolectricTestRunner::class)
class DebtPayServerTest {

    /**
     * Started at construction so the Retrofit client below can take its URL.
     */
    private val server = MockWebServer().apply { start() }
    private val paths = mutableListOf<DebtPath>()
    private val toasts = mutableListOf<MainMapToastActionState>()
    private val commands = mutableListOf<PayViewCommand>()
    private val results = mutableListOf<PayResultState>()

    /**
     * The result publisher has unbounded extra buffer, so emitting never suspends. The unpaid flag
     * starts true; the success test expects hasUnpaid to turn it false, and the failure test
     * expects it to stay true.
     */
    private val interactor = DebtsUnpaidInteractorImpl(
        debtApi = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DebtApi::class.java),
        debtsDtoMapper = DebtsDtoMapper(Gson(), PaymentsFixtures.toastNotificationDtoMapper()),
        payDtoMapper = PayDtoMapper(PaymentsFixtures.jsonReader()),
        payResultPublisher = MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE),
        unpaidPublisher = MutableStateFlow(true),
    )

    /**
     * payParams is the body the tests expect to be posted verbatim, and entityId tags each
     * expected PayResultState.
     */
    private val viewModel = PayViewModel(
        coroutineRunner = PaymentsFixtures.coroutineRunner(),
        dispatchersProvider = PaymentsFixtures.mainDispatchers,
        params = PayFullParams(payParams = """{"debts":["fine-7"]}""", entityId = "fine-7"),
        coordinator = object : Coordinator<DebtPath> {
            override fun navigate(routingObject: DebtPath) {
                paths += routingObject
            }
        },
        debtsUnpaidInteractor = interactor,
        errorUiMapper = PaymentsFixtures.errorUiMapper(RuntimeEnvironment.getApplication()),
        toastActionStatePublisher = object : MainMapToastActionStatePublisher {
            override fun publish(toastActionState: MainMapToastActionState) {
                toasts += toastActionState
            }
        },
    )

    /**
     * Runs after the properties above, which are initialised in declaration order; idling lets
     * both collectors start before a test calls onInit, so no early emission is missed.
     */
    init {
        val scope = CoroutineScope(Dispatchers.Main)
        viewModel.viewCommands.onEach { commands += it }.launchIn(scope)
        interactor.observePayResult().onEach { results += it }.launchIn(scope)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = server.shutdown()

    /** The answer comes on OkHttp's thread; the screen goes on when the main looper runs. */
    private fun awaitMain(done: () -> Boolean) {
        // At most 250 rounds of 20 ms, about 5 s; on timeout it returns quietly and the following
        // assertions fail instead.
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun `a debt is paid on the server, the promised-payment toast goes and the screen closes`() {
        server.enqueue(MockResponse().setBody("""{"data":{"hasUnpaid":false}}"""))

        viewModel.onInit()
        // Waits for the navigation the test expects to end a successful payment.
        awaitMain { paths.isNotEmpty() }

        val request = server.takeRequest()
        assertEquals("POST /api/v1/debts/pay", "${request.method} ${request.path}")
        assertEquals("""{"debts":["fine-7"]}""", request.body.readUtf8())
        assertEquals(listOf<DebtPath>(DebtPath.Exit), paths)
        assertEquals(
            listOf(MainMapToastActionState.HideAndRemove(MainMapToastActionState.ToastType.PromisedPayment)),
            toasts,
        )
        assertEquals(listOf(PayResultState.InProgress("fine-7"), PayResultState.Success("fine-7")), results)
        // The cast relies on observeUnpaid exposing the state flow given as unpaidPublisher.
        assertEquals(false, interactor.observeUnpaid().let { (it as MutableStateFlow<Boolean>).value })
    }

    @Test
    fun `back is refused while paying, and a declined payment shows the error and lets the user leave`() {
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))

        viewModel.onInit()
        // Pressed while the payment is still in flight; the next line expects it to be ignored.
        viewModel.onBackPressed()
        assertTrue(paths.isEmpty())
        awaitMain { commands.isNotEmpty() }

        // The declined payment yields exactly one command, ShowError.
        assertTrue(commands.single() is PayViewCommand.ShowError)
        assertEquals(listOf(PayResultState.InProgress("fine-7"), PayResultState.Failure("fine-7")), results)
        assertEquals(true, (interactor.observeUnpaid() as MutableStateFlow<Boolean>).value)
        // After the failure, back is allowed and leads to Exit.
        viewModel.onBackPressed()
        assertEquals(listOf<DebtPath>(DebtPath.Exit), paths)
    }
}
