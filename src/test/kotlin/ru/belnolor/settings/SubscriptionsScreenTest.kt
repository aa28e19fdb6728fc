/*
 * Runs the subscriptions screen end to end against a local HTTP server: the real view model,
 * interactor, repository and Retrofit API talk to MockWebServer, which answers the calls in order
 * from its queued responses. The view model uses the real dispatchers, so its work runs off the
 * main thread. The test therefore polls with idleUntil, flushing the Robolectric main looper,
 * until the LiveData reaches the state it waits for. Analytics events are collected into a list so
 * they can be counted.
 */
package ru.belnolor.settings

import android.os.Looper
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
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.data.interactor.SubscriptionsInteractorImpl
import ru.belnolor.settings.data.repo.subscriptions.SubscriptionsRepoImpl
import ru.belnolor.settings.domain.analytics.SettingsEventsImpl
import ru.belnolor.settings.presentation.subscriptions.SubscriptionsViewCommand
import ru.belnolor.settings.presentation.subscriptions.SubscriptionsViewModel
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionItemUiData
import ru.belnolor.settings.presentation.subscriptions.data.SubscriptionsDisclaimerUiData
import ru.belnolor.settings.presentation.subscriptions.mapper.SubscriptionsUiMapper
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Notification subscriptions: each channel's switch is saved on the server, a refused change is undone. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionsScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Started while the test object is built, so each test gets its own server on a port it picks
     * itself; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ProfileApi::class.java)
    /**
     * Filled by the analytics fake below; the final assertion counts its entries.
     */
    private val events = mutableListOf<AnalyticEvent>()

    private val viewModel = SubscriptionsViewModel(
        subscriptionsInteractor = SubscriptionsInteractorImpl(SubscriptionsRepoImpl(api)),
        subscriptionsUiMapper = SubscriptionsUiMapper(),
        errorMapper = RealScreenMappers(context).errorUiMapper,
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) { events += event }
        },
        events = SettingsEventsImpl(),
        dispatchersProvider = DispatchersProviderImpl(),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() = server.shutdown()

    /**
     * Keeps only the switch rows, in list order, and drops the disclaimer at the top, so here
     * index 0 is push and index 1 is e-mail; the !! throws if no state has been posted yet.
     */
    private fun switches() = viewModel.stateLiveData.value!!.items.filterIsInstance<SubscriptionItemUiData>()

    @Test
    fun `a switched on channel is saved, a refused switch goes back and tells why`() {
        // Three responses in request order: the channel list for onInit, a success for the e-mail
        // save, then a 500 for the push change.
        server.enqueue(
            MockResponse().setBody(
                """{"subscriptions":{"galvenorResponseSuccess":true,"dialogTitle":"How may we reach you?",
                "deliveryChannelsStatuses":[{"label":"Push","type":"push","value":true},
                {"label":"E-mail","type":"email","value":false}]}}"""
            )
        )
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        server.enqueue(MockResponse().setResponseCode(500))
        val commands = mutableListOf<SubscriptionsViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }
        // An observer kept for the whole test so the state LiveData stays active while its value
        // is read.
        viewModel.stateLiveData.observeForever { }

        viewModel.onInit()
        // Loading turns false once the channel list has been mapped into items.
        idleUntil { !viewModel.stateLiveData.value!!.loading }
        assertEquals(
            SubscriptionsDisclaimerUiData("How may we reach you?"),
            viewModel.stateLiveData.value!!.items.first(),
        )
        assertEquals(
            listOf(
                SubscriptionItemUiData("push", "Push", isChecked = true, isEnabled = true),
                SubscriptionItemUiData("email", "E-mail", isChecked = false, isEnabled = true),
            ),
            switches(),
        )
        // Removes the load request from the server's record, so the next takeRequest() returns the
        // save.
        server.takeRequest()

        viewModel.onItemClicked(switches()[1])
        // Straight after the click the switch is already shown on and locked, before the server
        // has answered.
        assertEquals(SubscriptionItemUiData("email", "E-mail", isChecked = true, isEnabled = true, isLocked = true), switches()[1])
        // The lock clears when the save response arrives.
        idleUntil { !switches()[1].isLocked }
        val saved = server.takeRequest()
        assertEquals("POST", saved.method)
        // Only the changed channel is sent, with its new value; push is not in the body.
        assertEquals(
            """{"deliveryChannelsStatuses":[{"label":"E-mail","type":"email","value":true}]}""",
            saved.body.readUtf8(),
        )
        assertTrue(switches()[1].isChecked)

        // Push is on, so this click asks to turn it off, and the queued 500 refuses it.
        viewModel.onItemClicked(switches()[0])
        idleUntil { commands.isNotEmpty() }
        assertTrue(commands.single() is SubscriptionsViewCommand.ShowError)
        // After the refusal, push is back on and unlocked.
        assertEquals(SubscriptionItemUiData("push", "Push", isChecked = true, isEnabled = true), switches()[0])
        // The screen was opened, and only the switch that was turned on is counted.
        assertEquals(2, events.size)
    }

    private fun idleUntil(done: () -> Boolean) {
        // Waits at most ten seconds of real time; on timeout it just returns, and the assertions
        // that follow fail.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the background dispatcher's threads time to run between flushes of the main
            // looper.
            Thread.sleep(10)
        }
        // One last flush delivers anything posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
