/*
 * Runs SearchViewModel with the real filter and active-filter interactors, a search API pointed at
 * a local MockWebServer, and analytics that records event names. Classes and options come from
 * fixed flows, there are no models, and the radar status is always Disabled. opened() calls onInit
 * and waits on the main looper until both lists are built, and each test then acts on the view
 * model and waits for the state it expects. The tests cover picking a class and resetting it,
 * turning the auto choice switch on with a slow answer and with a failing one, and picking the
 * tour option through its regions sheet. The DelikTourRegionsInteractor instance is shared between
 * the view model and activeFilters, which links the regions sheet to the tour option.
 */
package ru.belnolor.search

import android.content.Context
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.flowOf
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
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.data.dto.DelikTourDto
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.ClassId
import ru.belnolor.cars.domain.entity.OptionId
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.components.presentation.mapper.time.TimeMapper
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.core.navigation.SerializedField
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.search.data.analytics.FilterEventsImpl
import ru.belnolor.search.data.analytics.SearchAnalyticsSender
import ru.belnolor.search.data.api.SearchApi
import ru.belnolor.search.data.interactor.ActiveFiltersInteractorImpl
import ru.belnolor.search.data.interactor.DeliSearchInteractor
import ru.belnolor.search.data.interactor.DelikTourRegionsInteractor
import ru.belnolor.search.data.interactor.FilterInteractor
import ru.belnolor.search.data.repo.SelectedCarsModelsMigrationRepoImpl
import ru.belnolor.search.data.repo.UserFiltersRepo
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search.presentation.search.SearchViewModel
import ru.belnolor.search.presentation.search.SearchViewState
import ru.belnolor.search.presentation.search.data.SearchOptionUiData
import ru.belnolor.search.presentation.search.data.SearchSetupUiData
import ru.belnolor.search.presentation.search.mapper.FiltersUiDataMapper
import ru.belnolor.search.presentation.search.mapper.RadarDescriptionUiDataMapper
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The search sheet over the map: the region's car classes (after the models choice) and options
 * from the cars catalog, a picked class or option put into the active filters, the auto choice
 * switch sent to the search service on this machine, and a tour option picked through its regions
 * sheet.
 */
@RunWith(RobolectricTestRunner::class)
class SearchSheetTest {

    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * The server is started as soon as the test object is built, so its URL exists when the
     * Retrofit client below is built; tearDown shuts it down.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * Copy-on-write lists, because the analytics and router callbacks append to them while the
     * test thread reads them.
     */
    private val events = CopyOnWriteArrayList<String>()
    private val opened = CopyOnWriteArrayList<DeliSearchPath>()
    /**
     * A scope on the main dispatcher for collecting the coordinator's paths. Its work runs only
     * when the main looper is idled, which waitUntil does, and tearDown cancels it.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val prefs = context.getSharedPreferences("search_sheet_test", Context.MODE_PRIVATE)
    private val profile = object : GetProfileInteractor by stub() {}
    /**
     * One instance serves as the regions publisher, the regions observer and the regions source of
     * activeFilters, so publishing regions here changes both the tour option and the active
     * filters.
     */
    private val regions = DelikTourRegionsInteractor()
    private val coordinator = CoordinatorImpl<DeliSearchPath>()

    /**
     * The only option with a delikTour payload. Picking it opens its regions sheet instead of
     * selecting it straight away.
     */
    private val tour = CarOption(
        id = "tour", name = "Tour", imageUrl = "", labelImageUrl = "", priority = 1,
        description = "Tour", analyticsData = AnalyticsData(), delikTour = SerializedField("{}", DelikTourDto::class.java),
    )
    /**
     * It has no tour payload, and its icon URL is expected to reach the ui item unchanged.
     */
    private val childSeat = CarOption(
        id = "seat", name = "Child seat", imageUrl = "https://cdn.local/seat.png", labelImageUrl = "", priority = 2,
        description = "Child seat", analyticsData = AnalyticsData(), delikTour = null,
    )
    /**
     * Comfort is inserted before business, and the classes list is asserted in that order after
     * the "My choice" item.
     */
    private val carClasses = mapOf(
        ClassId("comfort") to CarClass("comfort", "Comfort", true),
        ClassId("business") to CarClass("business", "Business", true),
    )

    private val classesObserver = object : CarsClassesObserver {
        override fun observeClasses() = flowOf(carClasses)
        override fun get() = carClasses
    }
    private val optionsObserver = object : CarsOptionsObserver {
        override fun observeOptions() = flowOf(mapOf(OptionId("seat") to childSeat, OptionId("tour") to tour))
    }
    /**
     * No models are available, so the models choice holds nothing.
     */
    private val modelsObserver = object : CarsModelsObserver {
        override fun observeModels() = flowOf(emptyMap<ru.belnolor.cars.domain.entity.ModelId, ru.belnolor.cars.domain.entity.CarModel>())
        override fun get() = emptyMap<ru.belnolor.cars.domain.entity.ModelId, ru.belnolor.cars.domain.entity.CarModel>()
    }

    private val activeFilters = ActiveFiltersInteractorImpl(
        UserFiltersRepo(prefs, SelectedCarsModelsMigrationRepoImpl(prefs)), profile, modelsObserver, regions,
    )

    /**
     * Built with null startParams. Its DeliSearchInteractor talks only to the local server, and
     * the auto choice tests check the request made there.
     */
    private val viewModel = SearchViewModel(
        filterInteractor = FilterInteractor(activeFilters, classesObserver, optionsObserver, modelsObserver),
        activeFiltersChanger = activeFilters,
        filtersUiDataMapper = FiltersUiDataMapper(resources),
        radarDescriptionMapper = RadarDescriptionUiDataMapper(TimeMapper(resources), stub()),
        deliSearchInteractor = DeliSearchInteractor(
            Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SearchApi::class.java),
            profile,
        ),
        analyticsSender = SearchAnalyticsSender(
            object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) { events += event.name }
            },
            FilterEventsImpl(),
        ),
        coordinator = coordinator,
        radarStatusObserver = object : RadarStatusObserver {
            override fun observeStatus(enabled: Boolean) = flowOf<RadarStatus>(RadarStatus.Disabled)
        },
        delikTourRegionsPublisher = regions,
        delikTourRegionsObserver = regions,
        dispatchersProvider = DispatchersProviderImpl(),
        startParams = null,
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )

    @After
    fun tearDown() {
        // Cancelling the router scope stops the coordinator subscription, so it doesn't outlive
        // the test.
        routerScope.cancel()
        server.shutdown()
    }

    /**
     * The !! throws until a state has been posted; the tests read it only after opened() has
     * waited for one.
     */
    private fun state(): SearchViewState = viewModel.viewStateLiveData.value!!

    /**
     * Polls for up to 5000 ms, running the main looper's pending tasks on each round and sleeping
     * 10 ms between rounds, and fails with an IllegalStateException naming what it waited for.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * Searches classes and options together for the one ui item with this id. The "My choice"
     * setup item isn't a SearchOptionUiData, so filterIsInstance drops it, and single fails on
     * zero or several matches.
     */
    private fun option(id: String) =
        (state().classesUiItems + state().optionsUiItems).filterIsInstance<SearchOptionUiData>().single { it.id == id }

    /**
     * Both lists must be non-empty, because classes and options come from separate flows and may
     * arrive in either order.
     */
    private fun opened() {
        viewModel.onInit()
        waitUntil("the catalog") { state().classesUiItems.isNotEmpty() && state().optionsUiItems.isNotEmpty() }
    }

    @Test
    fun `the classes follow the models choice, a picked class filters the cars and the title offers a reset`() {
        opened()

        // The first class item is the models choice entry; the real classes follow it.
        val choice = state().classesUiItems.first() as SearchSetupUiData
        assertEquals("My choice", choice.title)
        assertEquals(listOf("comfort", "business"), state().classesUiItems.drop(1).map { (it as SearchOptionUiData).title })
        // Titles appear in lower case, as asserted for both classes and options.
        assertEquals(listOf("child seat", "tour"), state().optionsUiItems.map { (it as SearchOptionUiData).title })
        assertEquals("https://cdn.local/seat.png", option("seat").iconUrl)
        // An empty action means no filter is active yet, so the title offers nothing.
        assertEquals("", state().action)

        // The pick is applied asynchronously, so the test waits for the item to show as selected
        // before reading the action.
        viewModel.onCarClassSelected("business")
        waitUntil("the class picked") { option("business").selected }
        assertEquals("Reset", state().action)
        // After the pick, the active filters hold exactly this class, and the class event has been
        // tracked.
        assertEquals(listOf(Filter.Class("business")), activeFilters.getSelectedClasses())
        assertTrue("e_filter_class" in events)

        // Reset clears the filters; the empty action is the sign that it has finished.
        viewModel.resetFilters()
        waitUntil("the filters reset") { state().action.isEmpty() }
        assertFalse(option("business").selected)
    }

    @Test
    fun `the auto choice switch sends the choice to the search service and waits for it`() {
        // The 300 ms body delay keeps the request pending long enough for the test to see the
        // switch locked and checked before the answer arrives.
        server.enqueue(MockResponse().setBody("{}").setBodyDelay(300, TimeUnit.MILLISECONDS))
        opened()
        val states = CopyOnWriteArrayList<SearchViewState>()
        // Every posted state is recorded, because the pending state may already have passed by the
        // time the test reads the current one.
        viewModel.viewStateLiveData.observeForever { states += it }

        viewModel.onChooseCarSwitchClicked()

        // While waiting for the server, the switch is shown as on but can't be clicked.
        waitUntil("the pending switch") { states.any { !it.chooseCarState.clickable && it.chooseCarState.checked } }
        // takeRequest blocks for up to 5 s for the request the switch sent.
        val request = server.takeRequest(5, TimeUnit.SECONDS)!!
        assertEquals("PUT", request.method)
        assertEquals("/api/v1/set-auto-choose-car", request.path)
        assertEquals("""{"autoChooseCarEnabled":true}""", request.body.readUtf8())
        // Once the answer arrives, the switch can be clicked again, and the switch event has been
        // tracked.
        waitUntil("the answer") { state().chooseCarState.clickable }
        assertTrue("e_delisearch_choose_a_car_switch" in events)
    }

    @Test
    fun `a failed auto choice change frees the switch and shows the saved choice again`() {
        // A 500 answer makes the change fail.
        server.enqueue(MockResponse().setResponseCode(500))
        opened()
        val states = CopyOnWriteArrayList<SearchViewState>()
        viewModel.viewStateLiveData.observeForever { states += it }

        viewModel.onChooseCarSwitchClicked()

        waitUntil("the pending switch") { states.any { !it.chooseCarState.clickable } }
        waitUntil("the switch freed") { state().chooseCarState.clickable }
        // Nothing was saved before, so after the failure the switch shows as off again.
        assertFalse(state().chooseCarState.checked)
    }

    @Test
    fun `a tour option opens its regions sheet and is on while regions are picked there`() {
        // The router is subscribed before opened(), so the regions sheet path is caught when it is
        // emitted.
        coordinator.subscribe(object : Router<DeliSearchPath> {
            override fun accept(path: DeliSearchPath) { opened += path }
        }).launchIn(routerScope)
        opened()

        // The tour option opens a DelikTour path carrying the option's tour payload and stays
        // unselected for now.
        viewModel.onCarOptionSelected("tour")
        waitUntil("the regions sheet") { opened.isNotEmpty() }
        assertEquals(tour.delikTour, (opened.single() as DeliSearchPath.DelikTour).params.tour)
        assertFalse(option("tour").selected)

        // Publishing a region through the shared instance turns the tour option on and adds that
        // region to the active filters.
        regions.publishRegions(listOf("spb"))
        waitUntil("the tour on") { option("tour").selected }
        assertTrue(Filter.Region("spb") in activeFilters.getSelectedClasses())

        // Picking the tour again while it is on turns it off without opening the sheet again, so
        // one path stays recorded.
        viewModel.onCarOptionSelected("tour")
        waitUntil("the tour off") { !option("tour").selected }
        assertEquals(1, opened.size)
    }
}
