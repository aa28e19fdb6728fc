/*
 * Drives FeedbackRateWidgetViewModel over a Retrofit FeedbackRateWidgetApi aimed at a
 * MockWebServer, feeding it rating actions through the same shared-flow interactor a rating sheet
 * publishes to. The view model is built lazily: the first line that touches it also subscribes to
 * its commands and runs onInit, so setup happens there. The last test builds no view model; it
 * resolves DeliRater from a separate Koin application made from the flavor module and checks how a
 * rate request fails.
 */
package ru.belnolor.feedback_rate

import android.app.Activity
import android.os.Looper
import kotlinx.coroutines.flow.MutableSharedFlow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.app.di.AppModuleFlavorSpecific
import ru.belnolor.deli_rater.DeliRater
import ru.belnolor.feedback_rate.data.api.FeedbackRateWidgetApi
import ru.belnolor.feedback_rate.data.interactor.FeedbackRateRateRateActionsInteractorImpl
import ru.belnolor.feedback_rate.data.interactor.FeedbackRateWidgetInteractor
import ru.belnolor.feedback_rate.domain.entity.FeedbackRateAction
import ru.belnolor.feedback_rate.presentation.widget.FeedbackRateWidgetViewCommand
import ru.belnolor.feedback_rate.presentation.widget.FeedbackRateWidgetViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The ride card's app-rating prompt (invoice and ride details): after the rent's rating is sent and
 * the server asks for an app rating, the prompt shows, and the answer goes to a feedback service on
 * this machine.
 */
@RunWith(RobolectricTestRunner::class)
class RateAppWidgetServerTest {

    private val server = MockWebServer().apply { start() }
    /**
     * The unbounded extra buffer means emissions never wait on a slow subscriber, so every publish
     * below reaches the view model in order.
     */
    private val actions = FeedbackRateRateRateActionsInteractorImpl(MutableSharedFlow(extraBufferCapacity = Int.MAX_VALUE))
    private val shown = mutableListOf<FeedbackRateWidgetViewCommand>()

    /**
     * The observer is added before onInit so no command is missed, and the idle afterwards runs
     * the work onInit posts, so the model listens to actions before the test publishes any.
     */
    private val viewModel by lazy {
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FeedbackRateWidgetApi::class.java)
        FeedbackRateWidgetViewModel(
            coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
            dispatchersProvider = DispatchersProviderImpl(),
            actionsObserver = actions,
            interactor = FeedbackRateWidgetInteractor(api),
        ).also { model ->
            model.commandEvent.observeForever { shown += it }
            model.onInit()
            idle()
        }
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the prompt follows only its own rent's rating when the server asks, and the answer is sent`() {
        // Binds the card to rent 42; only actions for this id count.
        viewModel.setRentId("42")

        // Three actions that must show nothing: another rent asking for an app rating, this rent
        // not asking, and a cancel.
        actions.publish(FeedbackRateAction.SuccessSent("7", isAppFeedbackRequired = true))
        actions.publish(FeedbackRateAction.SuccessSent("42", isAppFeedbackRequired = false))
        actions.publish(FeedbackRateAction.Canceled)
        idle()
        assertTrue(shown.isEmpty())

        // Only this rent's success with isAppFeedbackRequired true brings up the prompt, and
        // exactly once.
        actions.publish(FeedbackRateAction.SuccessSent("42", isAppFeedbackRequired = true))
        idle()
        assertEquals(listOf<FeedbackRateWidgetViewCommand>(FeedbackRateWidgetViewCommand.ShowRateApp), shown)

        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        viewModel.rateApp()
        // Waits up to five seconds for the request; on timeout takeRequest gives null and the !!
        // fails the test.
        val rated = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
        assertEquals("POST /api/v1/feedback/app", "${rated.method} ${rated.path}")
        val body = JSONObject(rated.body.readUtf8())
        // The card's rent id "42" is sent as a number.
        assertEquals(42, body.getInt("rentId"))
        assertEquals(true, body.getBoolean("agreed"))

        // The store's rating sheet failed: the skip is sent as not agreed.
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        viewModel.skipAppRating()
        val skipped = JSONObject(server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!.body.readUtf8())
        assertEquals(false, skipped.getBoolean("agreed"))
    }

    @Test
    fun `a card not yet bound to a rent sends nothing`() {
        // setRentId is never called here, so none of the calls below has a rent to act on.
        viewModel.rateApp()
        viewModel.skipAppRating()
        actions.publish(FeedbackRateAction.SuccessSent("42", isAppFeedbackRequired = true))
        idle()
        // Gives any background request 200 ms to reach the server before counting.
        Thread.sleep(200)
        assertEquals(0, server.requestCount)
        assertTrue(shown.isEmpty())
    }

    @Test
    fun `the store's rating sheet asked for on a phone without Play services reports a failure`() {
        // A fresh koinApplication keeps this lookup apart from any global Koin; the app's flavor
        // module supplies DeliRater.
        val rater = koinApplication {
            androidContext(RuntimeEnvironment.getApplication())
            modules(AppModuleFlavorSpecific.createModule())
        }.koin.get<DeliRater>()
        val failures = mutableListOf<Exception?>()

        // The empty middle lambda takes the success callback; the last one records each failure.
        rater.requestRate(Robolectric.buildActivity(Activity::class.java).setup().get(), {}, { failures += it })

        // single() also fails if the failure callback ran zero times or more than once.
        assertTrue(failures.single() is IllegalStateException)
    }

    /**
     * Runs every task due now on Robolectric's main looper without moving its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
