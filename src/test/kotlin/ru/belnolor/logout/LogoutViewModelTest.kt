/*
 * Runs LogoutViewModel with a real interactor and Retrofit API against a MockWebServer whose
 * answers are a 500 and then a success. A Router subscribed to the CoordinatorImpl records the
 * paths the view model asks for, and collects them on the main dispatcher. idleUntil runs the main
 * looper until the condition holds or 10 seconds pass. The error command's action callback decides
 * whether a second request is made.
 */
package ru.belnolor.logout

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.logout.data.api.LogoutApi
import ru.belnolor.logout.data.interactor.LogoutInteractorImpl
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.logout.presentation.LogoutViewCommand
import ru.belnolor.logout.presentation.LogoutViewModel
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Log out: the screen asks the server to end the session, then the app returns to its root. */
@RunWith(RobolectricTestRunner::class)
class LogoutViewModelTest {

    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(LogoutApi::class.java)

    /**
     * The view model routes through this coordinator; the subscription in the test reads its
     * paths.
     */
    private val coordinator = CoordinatorImpl<LogoutPath>()
    private val opened = mutableListOf<LogoutPath>()
    /**
     * SupervisorJob keeps a failed child from cancelling the scope; tearDown cancels it to end the
     * subscription.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Built at construction, after `api`, whose base URL is this test's server.
     */
    private val viewModel = LogoutViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        logoutInteractor = LogoutInteractorImpl(api),
        errorMapper = PaymentsFixtures.errorUiMapper(context),
        coordinator = coordinator,
        dispatchersProvider = DispatchersProviderImpl(),
    )

    @After
    fun tearDown() {
        routerScope.cancel()
        server.shutdown()
    }

    @Test
    fun `a failed log out offers a retry, and the retried log out returns to the app root`() {
        // subscribe returns a Flow, and launchIn collects it on routerScope, so paths arrive
        // through the main looper.
        coordinator.subscribe(object : Router<LogoutPath> {
            override fun accept(path: LogoutPath) { opened += path }
        }).launchIn(routerScope)
        val commands = mutableListOf<LogoutViewCommand>()
        viewModel.commandEvent.observeForever { commands += it }
        // Queued in order: the first POST gets 500, the retry gets success.
        server.enqueue(MockResponse().setResponseCode(500).setBody("""{"success":false}"""))
        server.enqueue(MockResponse().setBody("""{"success":true}"""))

        viewModel.onInit()
        idleUntil { commands.isNotEmpty() }

        // A failed log out opens no path and ends loading.
        assertTrue(opened.isEmpty())
        assertFalse(viewModel.viewState.value!!.loading)
        val error = commands.single() as LogoutViewCommand.ShowError
        // "cancel" makes no request, so the count stays at 1.
        error.onActionClick("cancel")
        assertEquals(1, server.requestCount)

        // "retry" sends the second request; success then routes to AppRoot.
        error.onActionClick("retry")
        idleUntil { opened.isNotEmpty() }

        assertEquals(listOf<LogoutPath>(LogoutPath.AppRoot), opened)
        assertEquals(2, server.requestCount)
        // Requests come back in order: the first is checked for its method, the second for its
        // path.
        assertEquals("POST", server.takeRequest().method)
        assertEquals("/api/v1/logout", server.takeRequest().path)
        assertFalse(viewModel.viewState.value!!.loading)
    }

    /**
     * Like the insurance test's loop, but with a 10 second limit; it does not fail by itself.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
