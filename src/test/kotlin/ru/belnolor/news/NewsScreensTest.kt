/*
 * Drives the news feed view model and the favourite stories view model directly under Robolectric,
 * using fakes that record what they receive: analytics params, deep links, fetch calls and the
 * story click callback. Each test subscribes a list to a coordinator on an unconfined scope, so
 * every path the view model routes is captured at once. The test then calls the view model in the
 * order a screen would and reads the commands and view state it leaves. Loads that finish on the
 * main looper are awaited by idling that looper in a bounded loop.
 */
package ru.belnolor.news

import android.os.Looper
import com.inappstory.sdk.AppearanceManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.news.data.analytics.NewsAnalyticsSender
import ru.belnolor.news.data.analytics.NewsEvents
import ru.belnolor.news.navigation.favorites.FavoriteNewsPath
import ru.belnolor.news.navigation.news.NewsPath
import ru.belnolor.news.presentation.data.NewsPlaceholderUiData
import ru.belnolor.news.presentation.favorites.FavoritesViewCommand
import ru.belnolor.news.presentation.favorites.FavoritesViewModel
import ru.belnolor.news.presentation.mapper.NewsUiDataMapper
import ru.belnolor.news.presentation.news.NewsViewCommand
import ru.belnolor.news.presentation.news.NewsViewModel
import ru.belnolor.stories.StoriesWorker
import ru.belnolor.stories.data.interactor.StoryManagerProvider
import ru.belnolor.stories.data.mapper.StoriesErrorMapper
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.stories.domain.interactor.StoryManager
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/** The news feed and the favourite stories: loading, empty and failed feeds, links, editing. */
@RunWith(RobolectricTestRunner::class)
class NewsScreensTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Real app resources, so placeholder messages are compared against the actual strings.
     */
    private val resources = ResourceManagerImpl(app)
    /**
     * With Unconfined, collectors run inside the emitting call, so the routed lists are up to date
     * as soon as an action returns; tearDown cancels the scope after each test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val tracked = mutableListOf<Map<String, Any?>>()
    private val deeplinks = mutableListOf<DeliDeeplink>()
    /**
     * Stays null until a view model registers its callback through the story manager; calling it
     * acts as a tap on a link inside a story.
     */
    private var storyLink: ((String) -> Unit)? = null
    /**
     * Counts every fetch, failed ones included; fetchFails makes fetchStories throw and is
     * switched between the first load and the retry.
     */
    private var fetches = 0
    private var fetchFails = false

    private val analytics = object : Analytics {
        override val name = "test"
        override fun track(event: AnalyticEvent) {
            tracked += event.params
        }
    }

    private val parser = object : DeeplinkParser {
        override fun parse(link: String): DeliDeeplink? =
            if (link.startsWith("deli://")) DeliDeeplink.App else null
    }

    /**
     * Records navigate calls only; navigateByLink does nothing.
     */
    private val deeplinkRouter = object : DeeplinkRouter {
        override fun navigate(deeplink: DeliDeeplink) {
            deeplinks += deeplink
        }
        override fun navigateByLink(deeplink: String) = Unit
    }

    private val storyManager = object : StoryManager {
        override fun setCallback(callback: (String) -> Unit) {
            storyLink = callback
        }
    }

    private val interactor = object : StoriesInteractor {
        override suspend fun fetchStories() {
            fetches++
            if (fetchFails) error("no connection")
        }
        override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
        override fun clearStories() = Unit
    }

    /**
     * One worker is shared by both view model factories.
     */
    private val worker = StoriesWorker(
        AppearanceManager.getCommonInstance(), parser, deeplinkRouter,
        StoriesErrorMapper(resources), StoryManagerProvider(),
    )

    @After
    fun tearDown() = scope.cancel()

    /** The view models finish their loads on the main thread. */
    private fun awaitMain(done: () -> Boolean) {
        // At most 200 rounds of idling plus a 10 ms sleep, about two seconds; on timeout it
        // returns quietly and leaves the failure to the assertions that follow.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
    }

    /**
     * Each call builds a fresh view model over the shared fakes, with real dispatchers behind its
     * coroutine runner.
     */
    private fun newsViewModel(coordinator: CoordinatorImpl<NewsPath>) = NewsViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        storiesInteractor = interactor,
        errorUiMapper = RealScreenMappers(app).errorUiMapper,
        newsUiDataMapper = NewsUiDataMapper(resources),
        coordinator = coordinator,
        deeplinkParser = parser,
        deeplinkRouter = deeplinkRouter,
        analyticsSender = NewsAnalyticsSender(analytics, NewsEvents()),
        storiesWorker = worker,
        storiesErrorMapper = StoriesErrorMapper(resources),
        storyManager = storyManager,
    )

    private fun favoritesViewModel(coordinator: CoordinatorImpl<FavoriteNewsPath>) = FavoritesViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        errorUiMapper = RealScreenMappers(app).errorUiMapper,
        newsUiDataMapper = NewsUiDataMapper(resources),
        coordinator = coordinator,
        deeplinkParser = parser,
        deeplinkRouter = deeplinkRouter,
        analyticsSender = NewsAnalyticsSender(analytics, NewsEvents()),
        storiesWorker = worker,
        storiesErrorMapper = StoriesErrorMapper(resources),
        storyManager = storyManager,
    )

    @Test
    fun `the feed loads its stories, an empty one says so, and favourites and links open`() {
        val coordinator = CoordinatorImpl<NewsPath>()
        val routed = mutableListOf<NewsPath>()
        // The subscription is made before the view model exists, so no route it emits is missed.
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        val viewModel = newsViewModel(coordinator)

        viewModel.onInit()
        awaitMain { viewModel.commandEvent.value != null }

        // One onInit makes exactly one fetch.
        assertEquals(1, fetches)
        assertEquals(NewsViewCommand.LoadStories, viewModel.commandEvent.value)
        assertEquals(NewsUiDataMapper(resources).loadingPlaceholder(), viewModel.viewState.value!!.newsPlaceholderUiData)

        // A count of zero shows the empty placeholder and sends the only analytics event recorded
        // up to this point.
        viewModel.onDataLoaded(0)
        val empty = viewModel.viewState.value!!.newsPlaceholderUiData as NewsPlaceholderUiData.Visible
        assertEquals("No news here yet", empty.message)
        assertEquals(listOf(mapOf("section" to "main", "state" to "empty")), tracked)

        // With stories loaded, the placeholder is hidden.
        viewModel.onDataLoaded(5)
        assertEquals(NewsPlaceholderUiData.Gone, viewModel.viewState.value!!.newsPlaceholderUiData)

        viewModel.onFavoritesClicked()
        // An app link goes to the deep link router, not to the coordinator; the web link on the
        // next line is routed as a Url path, after the Favorites path from the click above.
        storyLink!!("deli://rent")
        storyLink!!("https://example.org/promo")
        assertEquals(listOf<DeliDeeplink>(DeliDeeplink.App), deeplinks)
        assertEquals(listOf(NewsPath.Favorites, NewsPath.Url("https://example.org/promo")), routed)
    }

    @Test
    fun `a failed feed shows the error, its retry loads again, and exit works only then`() {
        val coordinator = CoordinatorImpl<NewsPath>()
        val routed = mutableListOf<NewsPath>()
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        val viewModel = newsViewModel(coordinator)

        // An exit before anything has loaded routes nothing, as the empty routed list checked
        // after the error shows.
        viewModel.onExitClicked()
        // Set before onInit, so the first fetch throws and the view model shows its error.
        fetchFails = true
        viewModel.onInit()
        awaitMain { viewModel.commandEvent.value is NewsViewCommand.ShowError }

        val error = viewModel.commandEvent.value as NewsViewCommand.ShowError
        assertEquals(NewsUiDataMapper(resources).errorPlaceholder(), viewModel.viewState.value!!.newsPlaceholderUiData)
        assertTrue(routed.isEmpty())

        fetchFails = false
        // The retry comes from the error command's own action; fetchFails is cleared first, so
        // this second fetch succeeds and the counter reaches 2.
        error.onActionClick("retry")
        awaitMain { viewModel.commandEvent.value == NewsViewCommand.LoadStories }
        assertEquals(2, fetches)
        assertEquals(NewsViewCommand.LoadStories, viewModel.commandEvent.value)

        viewModel.onScreenError()
        // After onScreenError, this exit produces exactly one Exit path.
        viewModel.onExitClicked()
        assertEquals(listOf<NewsPath>(NewsPath.Exit), routed)
    }

    @Test
    fun `favourites can be edited once loaded, removing the last one ends editing`() {
        val coordinator = CoordinatorImpl<FavoriteNewsPath>()
        val routed = mutableListOf<FavoriteNewsPath>()
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        val viewModel = favoritesViewModel(coordinator)

        viewModel.onInit()
        // Read straight after onInit with no awaitMain; the edit icon stays hidden until stories
        // are loaded.
        assertEquals(FavoritesViewCommand.LoadFavoriteStories, viewModel.commands.value)
        assertFalse(viewModel.viewState.value!!.showEditIcon)

        viewModel.onStoriesLoaded(1)
        assertTrue(viewModel.viewState.value!!.showEditIcon)
        viewModel.toggleEditMode()
        assertTrue(viewModel.viewState.value!!.showDeleteIcons)

        // After a load of a single story, one removal leaves the list empty: both icons hide and
        // the empty favourites placeholder shows.
        viewModel.onStoryRemoved(7)
        val state = viewModel.viewState.value!!
        assertFalse(state.showEditIcon)
        assertFalse(state.showDeleteIcons)
        assertEquals(
            "Add stories to favourites and they will show here",
            (state.placeholderUiData as NewsPlaceholderUiData.Visible).message,
        )

        // With editing already over, back leaves the screen.
        viewModel.onBackPressed()
        assertEquals(listOf<FavoriteNewsPath>(FavoriteNewsPath.Exit), routed)
    }

    @Test
    fun `back in edit mode only leaves editing`() {
        val coordinator = CoordinatorImpl<FavoriteNewsPath>()
        val routed = mutableListOf<FavoriteNewsPath>()
        coordinator.subscribe(Router { routed += it }).launchIn(scope)
        val viewModel = favoritesViewModel(coordinator)
        viewModel.onInit()
        viewModel.onStoriesLoaded(3)
        viewModel.toggleEditMode()

        // Back while editing is pressed with three stories still loaded.
        viewModel.onBackPressed()

        assertTrue(routed.isEmpty())
        assertFalse(viewModel.viewState.value!!.showDeleteIcons)
        // The edit icon stays because stories remain; only the delete icons go away.
        assertTrue(viewModel.viewState.value!!.showEditIcon)
    }
}
