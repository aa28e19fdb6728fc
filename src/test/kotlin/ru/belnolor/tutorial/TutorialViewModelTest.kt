/*
 * Drives TutorialViewModel end to end against a MockWebServer: the real interactor, repository,
 * Retrofit API and mapper load the story list from the server, while the analytics, blocker,
 * deeplink and router collaborators are objects that append to lists. Each test calls start(),
 * which subscribes the router, observes commands and calls onInit, then waits for the single
 * ShowStory command. The test then triggers a user action and polls with idleUntil until the
 * expected side effect appears. POST view requests are recorded in viewed and answered with the
 * status in viewAnswer, so a test can make marking fail.
 */
package ru.belnolor.tutorial

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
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
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.tutorial.data.TutorialApi
import ru.belnolor.tutorial.data.TutorialRepoImpl
import ru.belnolor.tutorial.data.mapper.StoryToEntityMapperImpl
import ru.belnolor.tutorial.domain.TutorialInteractorImpl
import ru.belnolor.tutorial.presentation.TutorialEventsImpl
import ru.belnolor.tutorial.presentation.TutorialViewCommand
import ru.belnolor.tutorial.presentation.TutorialViewModel
import ru.belnolor.tutorial.router.TutorialPath
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The tutorial story on the cars map: it comes from the stories service and is marked viewed when closed. */
@RunWith(RobolectricTestRunner::class)
class TutorialViewModelTest {

    /**
     * Story ids taken from each POST view request, in arrival order; the dispatcher appends before
     * it answers, so a request answered with an error status still lands here.
     */
    private val viewed = mutableListOf<String>()
    /**
     * Status for view requests, read on each request, so changing it mid-test affects only later
     * calls; JUnit builds a new instance per test, so each test starts at 200.
     */
    private var viewAnswer = 200

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path.orEmpty()
                return when {
                    // The list endpoint always returns one story whose url is relative and whose
                    // deepLinkUrl is absolute; the first test checks both after mapping.
                    path == "/api/v1/stories" -> MockResponse().setBody(
                        """{"success":true,"stories":[{"id":"s1","name":"welcome","title":"Hello",
                            "description":"How to rent","url":"/img/s1.png","deepLinkTitle":"Tariffs",
                            "deepLinkUrl":"https://app.deli.local/tariffs","actionTitle":"Got it"}]}"""
                    )
                    request.method == "POST" && path.endsWith("/view") -> {
                        // Splitting a path such as /api/v1/stories/s1/view on slashes yields an
                        // empty first segment, so index 4 is the segment after stories; the tests
                        // expect it to be the story id s1.
                        viewed += path.split("/")[4]
                        MockResponse().setResponseCode(viewAnswer).setBody("""{"success":true}""")
                    }
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Started inside the initializer, before the properties below call server.url, since
        // Kotlin runs property initializers in declaration order.
        start()
    }

    private val context = RuntimeEnvironment.getApplication()
    private val urls = object : ApiUrlProvider {
        // Relative story urls are resolved against the mock server, so /img/s1.png becomes
        // server.url("/img/s1.png"), which the first test expects as storyUri.
        override fun resolveUrl(url: String?) = server.url(url.orEmpty()).toString()
        override fun getBffServiceUrl(bffServiceName: String) = apiUrl
        override val bffUrl get() = apiUrl
        override val apiUrl get() = server.url("/").toString()
    }
    private val coordinator = CoordinatorImpl<TutorialPath>()
    private val paths = mutableListOf<TutorialPath>()
    private val blockers = mutableListOf<Any>()
    private val deeplinks = mutableListOf<DeliDeeplink>()
    private val tracked = mutableListOf<String>()
    /**
     * Router deliveries are collected on Dispatchers.Main, which runs on the Robolectric main
     * looper, so paths fills only when idleUntil idles it.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val viewModel = TutorialViewModel(
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) { tracked += event.name }
        },
        tutorialEvents = TutorialEventsImpl(),
        coordinator = coordinator,
        tutorialInteractor = TutorialInteractorImpl(
            TutorialRepoImpl(
                Retrofit.Builder()
                    .baseUrl(server.url("/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TutorialApi::class.java),
                StoryToEntityMapperImpl(urls, ResourceManagerImpl(context)),
            )
        ),
        carsMapBlockersPublisher = object : CarsMapBlockersPublisher {
            // blockers is typed Any because both publishers append to it; the first test expects
            // only CarsMapBlocker.Stories in it.
            override fun publishBlocker(blocker: CarsMapBlocker) { blockers += blocker }
        },
        startAppBlockerStepPublisher = object : StartAppBlockerStepPublisher {
            // Any start-app blocker step would land in the same list and break the first test's
            // assertion on blockers.
            override fun publishBlockerStep(blocker: StartAppBlockerStep) { blockers += blocker }
            override fun end() = Unit
            override fun restart() = Unit
            override fun start() = Unit
        },
        dispatchersProvider = DispatchersProviderImpl(),
        deeplinkParser = object : DeeplinkParser {
            // Every link becomes DeliDeeplink.Url unchanged, so the published deeplink can be
            // compared with the raw deepLinkUrl from the JSON.
            override fun parse(link: String) = DeliDeeplink.Url(link)
        },
        carsMapDeeplinkPublisher = object : CarsMapDeeplinkPublisher {
            override fun publishDeeplink(deeplink: DeliDeeplink) { deeplinks += deeplink }
            override fun consumeDeeplink() = false
        },
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() {
        routerScope.cancel()
        server.shutdown()
    }

    private fun start(): TutorialViewCommand.ShowStory {
        // Subscribed before onInit, so no path routed during the flow is missed.
        coordinator.subscribe(Router<TutorialPath> { paths += it }).launchIn(routerScope)
        val commands = mutableListOf<TutorialViewCommand>()
        // observeForever needs no lifecycle, so commands are recorded as soon as the view model
        // emits them.
        viewModel.commands.observeForever { commands += it }
        viewModel.onInit()
        idleUntil { commands.isNotEmpty() }
        // single() fails the test if onInit produced more or fewer than one command, and the cast
        // fails for any other command type.
        return commands.single() as TutorialViewCommand.ShowStory
    }

    @Test
    fun `the story is shown, and its link marks it viewed, closes the tutorial and opens the link on the map`() {
        val story = start().story
        assertEquals("Hello", story.storyTitle)
        assertEquals(server.url("/img/s1.png").toString(), story.storyUri)

        viewModel.onStoryClicked(story)
        // Waits on the deeplink only; the test expects the view request, the Finish path, the
        // blocker and the analytics events to be done by then.
        idleUntil { deeplinks.isNotEmpty() }

        assertEquals(listOf("s1"), viewed)
        assertEquals(listOf<TutorialPath>(TutorialPath.Finish), paths)
        assertEquals(listOf<Any>(CarsMapBlocker.Stories), blockers)
        assertEquals(listOf<DeliDeeplink>(DeliDeeplink.Url("https://app.deli.local/tariffs")), deeplinks)
        // Analytics is checked by count only: two events for a clicked story link.
        assertEquals(2, tracked.size)
    }

    @Test
    fun `a story the server fails to mark still closes the tutorial, and skipping closes it unmarked`() {
        val story = start().story
        // Set after start(), so the list load is untouched and only the view request below gets a
        // 500.
        viewAnswer = 500

        viewModel.onStoryViewed(story)
        idleUntil { paths.isNotEmpty() }
        assertEquals(listOf<TutorialPath>(TutorialPath.Finish), paths)
        // A story the server failed to mark tracks no analytics event, yet Finish is still routed.
        assertTrue(tracked.isEmpty())

        viewModel.onSkipClicked()
        idleUntil { paths.size == 2 }
        // Still only the one id from the failed mark, so skipping sent no view request.
        assertEquals(listOf("s1"), viewed)
        assertTrue(deeplinks.isEmpty())
    }

    private fun idleUntil(done: () -> Boolean) {
        // Polls for up to ten seconds, idling the main looper and sleeping so that the server and
        // Retrofit threads can progress; it does not fail on timeout, the assertions after it do.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A last idle runs work posted just as the condition turned true.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
