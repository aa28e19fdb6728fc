/*
 * Drives SberPayViewModel with a real interactor, real mappers and Retrofit APIs aimed at a
 * MockWebServer, plus the payment SDK's RedirectActivity built from the intent a bare host
 * activity recorded. startPayment queues the invoice response, calls onInit, waits for that intent
 * and builds the SDK screen from it. Each test then ends the SDK screen and inspects what the view
 * model published (states) and emitted (commands). Results can arrive only after several
 * main-looper turns, so awaitMain idles and polls instead of asserting at once.
 */
package ru.belnolor.sberpay

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.bank_cards.data.api.BankCardsApi
import ru.belnolor.bank_cards.data.interactor.BankCardsDataInteractorImpl
import ru.belnolor.bank_cards.data.mapper.BankCardsEntityMapper
import ru.belnolor.bank_cards.data.repo.BankCardsRepoImpl
import ru.belnolor.components.error.UiError
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.sberpay.data.api.SberPayApi
import ru.belnolor.sberpay.data.interactor.SberPayInteractorImpl
import ru.belnolor.sberpay.data.mapper.SberPayDtoMapper
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.interactor.SberPayResultStatePublisher
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.sberpay.presentation.SberPayViewCommand
import ru.belnolor.sberpay.presentation.SberPayViewModel
import ru.belnolor.sberpay.presentation.mapper.SberPayUiDataMapper
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import spay.sdk.RedirectActivity
import spay.sdk.server.PaymentServer

/**
 * Paying with SberPay: the app's server gives the bank's invoice, the payment SDK's screen pays it
 * against the payment server's stand-in (unpaid unless the test sets it), and the app's screen reacts.
 */
@RunWith(RobolectricTestRunner::class)
class SberPayPaymentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is started during construction so its URL exists when retrofit is built from it
     * next; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val retrofit = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
    /**
     * states records every state passed to the publisher and commands every event observed from
     * the view model; tests assert on their tails and sizes.
     */
    private val states = mutableListOf<SberPayResultState>()
    private val commands = mutableListOf<SberPayViewCommand>()
    private val activityManager = ActivityManager(app).apply { register() }
    /**
     * The host is a plain Activity that is set up; its shadow records the SDK intent instead of
     * actually starting it.
     */
    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val viewModel = SberPayViewModel(
        startParams = SberPayStartParams(promoSlot = "wallet", destination = SberPayStartParams.Destination.Pay),
        interactor = SberPayInteractorImpl(
            sberPayApi = retrofit.create(SberPayApi::class.java),
            resourceManager = ResourceManagerImpl(app),
            bankCardsDataInteractor = BankCardsDataInteractorImpl(
                BankCardsRepoImpl(retrofit.create(BankCardsApi::class.java), BankCardsEntityMapper())
            ),
            sberPayDtoMapper = SberPayDtoMapper(),
            appInfoProvider = PaymentsFixtures.ReleaseApp,
            sdkApiKey = "key",
            activityManager = activityManager,
        ),
        errorMapper = PaymentsFixtures.errorUiMapper(app),
        resultStatePublisher = object : SberPayResultStatePublisher {
            override fun publishState(state: SberPayResultState) {
                states += state
            }
        },
        uiDataMapper = SberPayUiDataMapper(ResourceManagerImpl(app)),
        dispatchersProvider = PaymentsFixtures.mainDispatchers,
        coroutineRunner = PaymentsFixtures.coroutineRunner(),
    ).apply { getEvents().observeForever { commands += it } }

    init {
        // Gives every media source a 100 ms duration and no preparation delay, so the SDK screen's
        // media playback can be prepared under Robolectric's MediaPlayer shadow.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(100, 0) }
    }

    @After
    fun tearDown() {
        server.shutdown()
        // PaymentServer keeps invoice statuses globally; resetting stops a PAID status from one
        // test carrying into the next.
        PaymentServer.reset()
    }

    private fun awaitMain(done: () -> Boolean) {
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds in all, and returns as soon
        // as done() holds. It never fails on timeout; the assertions that follow report the
        // failure.
        repeat(250) {
            // Runs all pending main-looper tasks so posted results are delivered before done() is
            // checked.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
    }

    /** Asks the app's server for the invoice and opens the SDK's payment screen. */
    private fun startPayment(invoice: String): ActivityController<RedirectActivity> {
        server.enqueue(
            MockResponse().setBody("""{"merchantLogin":"deli","bankInvoiceId":"$invoice","orderNumber":"order-1"}""")
        )
        viewModel.onInit()
        awaitMain { shadowOf(host).peekNextStartedActivity() != null }
        // Waits up to 5 seconds for the request; a timeout returns null, which the !! turns into a
        // NullPointerException.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("/api/v1/add-sberpay", request.path)
        // The "wallet" source comes from the promoSlot given in startParams.
        assertTrue(request.body.readUtf8().contains("\"source\":\"wallet\""))
        // The SDK screen is built from the exact intent the host recorded, so it receives the same
        // extras the app sent.
        val screen = Robolectric.buildActivity(RedirectActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun `an unpaid invoice fails in the SDK's screen and the app shows its payment error`() {
        val screen = startPayment("invoice-1")
        // Clicks the SDK's back-to-payment-methods button, which ends the payment attempt as a
        // failure.
        screen.get().findViewById<TextView>(spay.sdk.R.id.spay_ffp_btn_to_payment_methods).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The SDK hands its result over when its screen is gone.
        screen.destroy()
        awaitMain { commands.isNotEmpty() }

        assertEquals(SberPayResultState.PayFailure, states.last())
        val error = (commands.single() as SberPayViewCommand.ShowError).uiError as UiError.TitledDialog
        assertEquals(app.getString(R.string.sber_pay_error_title), error.titledDialogUiData.toolbar.title.value.toString())
        assertEquals(app.getString(R.string.sber_pay_error_message), error.titledDialogUiData.toolbar.subTitle.value.toString())
        // One request means only add-sberpay reached the server; a failed payment makes no
        // finish-add-sberpay call.
        assertEquals(1, server.requestCount)
    }

    @Test
    fun `a paid invoice is confirmed on the app's server and the screen closes`() {
        PaymentServer.setInvoiceStatus("invoice-2", PaymentServer.InvoiceStatus.PAID)

        val screen = startPayment("invoice-2")
        // Queued after startPayment has consumed the first response, so it answers the next call,
        // finish-add-sberpay, because MockWebServer serves queued responses in order.
        server.enqueue(MockResponse().setBody("{}"))
        // The SDK hands its result over when its screen is gone.
        screen.destroy()
        awaitMain { commands.isNotEmpty() }

        assertEquals("/api/v1/finish-add-sberpay", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // Only the last three states are compared; states published earlier in the flow stay at
        // the front of the list.
        assertEquals(
            listOf(SberPayResultState.PaySuccess, SberPayResultState.InProgress, SberPayResultState.CardBoundedSuccess),
            states.takeLast(3),
        )
        // single() requires Exit to be the one and only command emitted.
        assertEquals(SberPayViewCommand.Exit, commands.single())
    }
}
