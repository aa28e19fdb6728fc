/*
 * Drives DeleteAccountViewModel directly against a ProfileApi that Retrofit builds on a
 * MockWebServer, using the app's network Gson. The mappers are real, while stories, deeplinks and
 * profile restore are stubbed. A Router subscribed to the coordinator in a main-dispatcher scope
 * collects every navigation path into `opened`, and a LiveData observer collects view commands.
 * start() must run before any interaction: it subscribes, calls onInit and returns the single
 * dialog command. The work crosses threads and the Robolectric main looper, so idleUntil pumps the
 * looper until a condition holds.
 */
package ru.belnolor.account_delete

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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.account_delete.navigation.DeleteAccountPath
import ru.belnolor.account_delete.presentation.DeleteAccountViewCommand
import ru.belnolor.account_delete.presentation.DeleteAccountViewModel
import ru.belnolor.account_delete.presentation.mapper.DeleteAccountUiDataMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.domain.interactor.profile.DeleteProfileInteractorImpl
import ru.belnolor.settings.domain.interactor.profile.RestoreProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Account deletion: the user confirms, the server deletes the account, the app starts over. */
@RunWith(RobolectricTestRunner::class)
class DeleteAccountTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * The server starts as soon as the test is built. Each test enqueues its answers in the order
     * the requests will arrive, and tearDown shuts the server down.
     */
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(mappers.networkGson))
        .build()
        .create(ProfileApi::class.java)

    private val coordinator = CoordinatorImpl<DeleteAccountPath>()
    private val opened = mutableListOf<DeleteAccountPath>()
    /**
     * SupervisorJob keeps a failing child from cancelling the scope, and tearDown cancels the
     * scope so collection ends with the test.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Each showStories call appends its tag list, so the test can check which tags were shown and
     * how many times.
     */
    private val storyTags = mutableListOf<List<String>>()

    private val viewModel = DeleteAccountViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        dispatchersProvider = DispatchersProviderImpl(),
        coordinator = coordinator,
        deleteProfileInteractor = DeleteProfileInteractorImpl(api, PaymentsFixtures.actionDtoMapper()),
        inAppStoriesInteractor = object : StoriesInteractor {
            override suspend fun fetchStories() = Unit
            override fun showStories(tags: List<String>, placeholders: Map<String, String>) { storyTags += tags }
            override fun clearStories() = Unit
        },
        errorMapper = mappers.errorUiMapper,
        debugUiDataMapper = DeleteAccountUiDataMapper(mappers.resources),
        commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
        deeplinkParser = object : DeeplinkParser {
            override fun parse(link: String): DeliDeeplink? = null
        },
        deeplinkRouter = object : DeeplinkRouter {
            override fun navigate(deeplink: DeliDeeplink) = Unit
            override fun navigateByLink(deeplink: String) = Unit
        },
        restoreProfileInteractor = object : RestoreProfileInteractor {
            override suspend fun restoreProfile() = Unit
        },
    )

    /**
     * Filled by the observer that start() registers; observeForever keeps delivering without a
     * lifecycle owner.
     */
    private val commands = mutableListOf<DeleteAccountViewCommand>()

    @After
    fun tearDown() {
        routerScope.cancel()
        server.shutdown()
    }

    private fun start(): DeleteAccountViewCommand.ShowDialog {
        coordinator.subscribe(object : Router<DeleteAccountPath> {
            override fun accept(path: DeleteAccountPath) { opened += path }
        }).launchIn(routerScope)
        viewModel.commands.observeForever { commands += it }
        viewModel.onInit()
        // single() requires onInit to emit exactly one command, and the cast requires that command
        // to be the dialog.
        return commands.single() as DeleteAccountViewCommand.ShowDialog
    }

    @Test
    fun `the confirmed deletion deletes the account and restarts the app`() {
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        val question = start()
        assertEquals("Delete your account?", question.data.toolbar.title.value.toString())

        // Cancelling the dialog sends nothing to the server, so requestCount stays 0.
        question.clickAction(ClickData("cancel"))
        assertEquals(0, server.requestCount)

        question.clickAction(ClickData("accept"))
        // Deletion completes asynchronously, so the test waits for the first navigation before
        // asserting.
        idleUntil { opened.isNotEmpty() }

        assertEquals(listOf<DeleteAccountPath>(DeleteAccountPath.RestartApp), opened)
        // contains only checks that the dialog was hidden at some point, not where that command
        // falls in the list.
        assertTrue(commands.contains(DeleteAccountViewCommand.HideDialog))
        // Cancel sent no request, so the first recorded request is the one that accept produced.
        val request = server.takeRequest()
        assertEquals("DELETE", request.method)
        assertEquals("/api/v1/profile", request.path)
    }

    @Test
    fun `a failed deletion is retried, a goodbye story from the server is shown, its failure lets the user leave`() {
        // The first answer fails with 500. The second succeeds and carries a story with id "bye"
        // and tags ["deleted"], which the retry consumes.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"success":true,"story":{"type":"story","storyId":"bye","tags":["deleted"]}}"""))
        start().clickAction(ClickData("accept"))
        // After the failed attempt the last command must be an error, and no navigation may have
        // happened yet.
        idleUntil { commands.last() is DeleteAccountViewCommand.ShowError }
        assertTrue(opened.isEmpty())

        (commands.last() as DeleteAccountViewCommand.ShowError).onActionClick("retry")
        idleUntil { opened.isNotEmpty() }

        val story = opened.single() as DeleteAccountPath.ShowStory
        assertEquals("bye", story.storyAction.id)
        assertEquals(listOf(listOf("deleted")), storyTags)
        // The lock loader stays on while the story is being shown.
        assertTrue(viewModel.state.value.isEnabledLockLoader)

        // Invoking the story's failure callback emits a new error and releases the loader. That
        // error's cancel action then makes RestartApp the second navigation.
        story.onFailure!!("no story")
        val error = commands.last() as DeleteAccountViewCommand.ShowError
        assertTrue(!viewModel.state.value.isEnabledLockLoader)
        error.onActionClick("cancel")
        idleUntil { opened.size == 2 }
        assertEquals(DeleteAccountPath.RestartApp, opened.last())
    }

    @Test
    fun `closing the question without an answer leaves the screen`() {
        // Dismissing with null, without choosing cancel or accept, leads to Exit and never to a
        // restart.
        start().dismissAction(null)
        idleUntil { opened.isNotEmpty() }
        assertEquals(listOf<DeleteAccountPath>(DeleteAccountPath.Exit), opened)
    }

    /**
     * Each round runs posted main-looper work and then sleeps 10 ms, so work finishing on other
     * threads can post back. It stops once done() is true or after 10 000 ms, and it does not fail
     * on timeout, leaving that to the next assertion. The final idle flushes work posted after the
     * condition became true.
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
