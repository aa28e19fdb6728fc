/*
 * Tests the POI story screen in two ways: as a fragment from its builder under a Koin graph of
 * fakes with a recording story starter, and as a bare view model with a coordinator that records
 * paths. The fakes share per-instance state, namely the viewed ids, an invalidation count, the
 * action getPoiDetails returns and an optional error it throws instead. Each test steers the
 * screen by setting action or detailsError before onInit. Every dispatcher is Main, so idling the
 * main looper runs all queued work.
 */
package ru.belnolor.poi

import android.content.Context
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.app.builders.PoiStoryFragmentBuilder
import ru.belnolor.app.di.CoordinatorModule
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.poi.domain.entity.PoiDetails
import ru.belnolor.poi.domain.entity.PoiMapItem
import ru.belnolor.poi.domain.entity.PoiViewedInfo
import ru.belnolor.poi.domain.interactor.PoiInteractor
import ru.belnolor.poi.domain.interactor.PoiInvalidationTrigger
import ru.belnolor.poi.navigation.starter.StoriesFromPoiStarter
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.poi.navigation.story.PoiStoryStartParams
import ru.belnolor.poi.presentation.story.PoiStoryViewCommand
import ru.belnolor.poi.presentation.story.PoiStoryViewModel
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider

/**
 * A POI's story screen, opened as the cars map opens it (its builder): it opens the story the POI
 * links to, and once the story has been watched marks the POI as viewed, refreshes the POIs and
 * closes; a story that fails to open offers a retry.
 */
@RunWith(RobolectricTestRunner::class)
class PoiStoryScreenTest {

    /**
     * The theme is set before super.onCreate so it is in place when the added fragment's views are
     * created.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * Every dispatcher, immediate or not, is Dispatchers.Main.
     */
    private val dispatchers = object : DispatchersProvider {
        override val default = Dispatchers.Main
        override val io = Dispatchers.Main
        override fun main(isImmediate: Boolean) = Dispatchers.Main
    }
    private val viewed = mutableListOf<String>()
    private var invalidations = 0
    /**
     * The second test swaps this for a URL action to check that a POI without a story opens
     * nothing.
     */
    private var action: UiBlockAction? = UiBlockAction.Story("story-7", "poi", emptyMap(), emptyList(), null)
    /**
     * When set, getPoiDetails throws this instead of returning details.
     */
    private var detailsError: Throwable? = null
    private val poiInteractor = object : PoiInteractor {
        // Records the id and always asks for invalidation.
        override suspend fun markPoiAsViewed(poiId: String): PoiViewedInfo {
            viewed += poiId
            return PoiViewedInfo(poiId, shouldInvalidate = true)
        }
        override suspend fun getPoiDetails(poiId: String) = detailsError?.let { throw it } ?: PoiDetails(poiId, action)
        override suspend fun refreshPois(): List<PoiMapItem> = emptyList()
    }
    private val invalidationTrigger = object : PoiInvalidationTrigger {
        override fun triggerInvalidation() {
            invalidations++
        }
    }

    /**
     * Keeps each story start together with its callbacks, so a test can finish or fail the story
     * itself.
     */
    private class Opened(val storyId: String, val onSuccess: () -> Unit, val onFailure: (Throwable) -> Unit)
    private val stories = mutableListOf<Opened>()

    @After
    fun tearDown() {
        /**
         * Clears the global Koin graph that the first test starts, so a later test can start a new
         * one.
         */
        stopKoin()
    }

    @Test
    fun `the story screen opens the POI's story, and a watched story marks the POI viewed and closes`() {
        val context = RuntimeEnvironment.getApplication()
        // CoordinatorModule provides the app's coordinator, and the second module provides the
        // fakes and the error mapper the screen resolves.
        startKoin {
            androidContext(context)
            modules(
                CoordinatorModule.buildModule(),
                module {
                    factory { CoroutineRunner(dispatchers) }
                    single<DispatchersProvider> { dispatchers }
                    single<PoiInteractor> { poiInteractor }
                    single<PoiInvalidationTrigger> { invalidationTrigger }
                    single { RealScreenMappers(context).errorUiMapper }
                    single<StoriesFromPoiStarter> {
                        object : StoriesFromPoiStarter {
                            override fun start(context: Context, storyId: String, onSuccess: () -> Unit, onFailure: (Throwable) -> Unit) {
                                stories += Opened(storyId, onSuccess, onFailure)
                            }
                        }
                    }
                },
            )
        }
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val screen = PoiStoryFragmentBuilder().createPoiStoryFragment(PoiStoryStartParams(id = "poi-1"))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        shadowOf(Looper.getMainLooper()).idle()

        // Opening the screen started the story named by the POI's action, and the screen stays
        // added while the story runs.
        assertEquals(listOf("story-7"), stories.map { it.storyId })
        assertTrue(host.supportFragmentManager.fragments.contains(screen))

        // Calling the captured success callback ends the story as watched.
        stories.single().onSuccess()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("poi-1"), viewed)
        // The fake's shouldInvalidate of true leads to exactly one invalidation.
        assertEquals(1, invalidations)
        assertFalse(host.supportFragmentManager.fragments.contains(screen))
    }

    /**
     * Builds the view model directly on the same fakes and records each navigated path into the
     * given list.
     */
    private fun viewModel(paths: MutableList<PoiStoryPath>) = PoiStoryViewModel(
        coroutineRunner = CoroutineRunner(dispatchers),
        dispatchersProvider = dispatchers,
        params = PoiStoryStartParams(id = "poi-1"),
        coordinator = object : Coordinator<PoiStoryPath> {
            override fun navigate(routingObject: PoiStoryPath) {
                paths += routingObject
            }
        },
        poiInteractor = poiInteractor,
        poiInvalidationTrigger = invalidationTrigger,
        errorUiMapper = RealScreenMappers(RuntimeEnvironment.getApplication()).errorUiMapper,
    )

    @Test
    fun `a story that fails to open offers a retry, a POI without a story opens nothing`() {
        val paths = mutableListOf<PoiStoryPath>()
        val screen = viewModel(paths)
        val commands = mutableListOf<PoiStoryViewCommand>()
        screen.event.observeForever { commands += it }
        screen.onInit()
        shadowOf(Looper.getMainLooper()).idle()

        // Without the fragment, the story arrives as a Story path that carries its own failure
        // callback.
        val story = paths.single() as PoiStoryPath.Story
        assertEquals("story-7", story.storyId)
        story.onFailure(IllegalStateException("no connection"))
        val error = commands.single() as PoiStoryViewCommand.ShowError
        // cancel navigates nowhere, so there is still one path.
        error.onActionClick("cancel")
        assertEquals(1, paths.size)
        // retry navigates to the same story again.
        error.onActionClick("retry")
        assertEquals("story-7", (paths.last() as PoiStoryPath.Story).storyId)
        // the loader is gone once loading has ended
        assertEquals(false, screen.state.value?.loaderVisible)

        // A non-story action: onInit navigates nowhere and marks nothing viewed.
        action = UiBlockAction.UrlBrowser("https://example.org", null)
        val none = mutableListOf<PoiStoryPath>()
        viewModel(none).apply { onInit() }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(none.isEmpty())
        assertTrue(viewed.isEmpty())
    }

    @Test
    fun `details that fail to load show an error whose action closes the screen`() {
        // getPoiDetails now throws, so onInit ends in a single error command.
        detailsError = IllegalStateException("no connection")
        val paths = mutableListOf<PoiStoryPath>()
        val screen = viewModel(paths)
        val commands = mutableListOf<PoiStoryViewCommand>()
        screen.event.observeForever { commands += it }
        screen.onInit()
        shadowOf(Looper.getMainLooper()).idle()

        (commands.single() as PoiStoryViewCommand.ShowError).onActionClick("ok")
        // The error's action, clicked with key "ok", leads to a single Exit path.
        assertEquals(listOf<PoiStoryPath>(PoiStoryPath.Exit), paths)
    }
}
