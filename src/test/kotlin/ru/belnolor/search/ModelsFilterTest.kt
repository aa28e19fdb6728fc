/*
 * Runs FilterViewModel on top of the real FilterInteractor, ActiveFiltersInteractorImpl and
 * UserFiltersRepo. The repo keeps its data in this test's private shared preferences, and the car
 * classes, options and models come from fixed in-memory flows. The first test starts the view
 * model on the "van" class and waits on the main looper until the pages exist. It then toggles
 * select-all, clicks a model of each class and applies, checking the view state, the commands, the
 * recorded event names and what activeFilters returns afterwards. The second test writes model
 * sets straight into the preferences under region keys and checks that saving one region through
 * the repo leaves the other as it was.
 */
package ru.belnolor.search

import android.content.Context
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.cars.domain.entity.CarClass
import ru.belnolor.cars.domain.entity.CarModel
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.ClassId
import ru.belnolor.cars.domain.entity.ModelId
import ru.belnolor.cars.domain.entity.OptionId
import ru.belnolor.cars.domain.interactor.CarsClassesObserver
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.CarsOptionsObserver
import ru.belnolor.search.data.analytics.FilterEventsImpl
import ru.belnolor.search.data.interactor.ActiveFiltersInteractorImpl
import ru.belnolor.search.data.interactor.DelikTourRegionsInteractor
import ru.belnolor.search.data.interactor.FilterInteractor
import ru.belnolor.search.data.repo.SelectedCarsModelsMigrationRepoImpl
import ru.belnolor.search.data.repo.UserFiltersRepo
import ru.belnolor.search.domain.entity.Filter
import ru.belnolor.search.navigation.params.FilterStartParams
import ru.belnolor.search.presentation.filter.FilterViewCommand
import ru.belnolor.search.presentation.filter.FilterViewModel
import ru.belnolor.search.presentation.filter.FilterViewState
import ru.belnolor.search.presentation.filter.mapper.FilterModelsUiDataMapper
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The models filter of the search ("My choice"): a page of models per car class, opened on the
 * class asked for; select all and reset; a model of a class that can't be chosen explains why;
 * apply makes the chosen models the active filter and closes the filter.
 */
@RunWith(RobolectricTestRunner::class)
class ModelsFilterTest {

    /**
     * The Robolectric application; its preferences back the repo and its resources back
     * ResourceManagerImpl, so mapped titles and action texts are the app's real strings.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val resources = ResourceManagerImpl(context)
    /**
     * Both the repo built here and the one built in the second test read this store; the first
     * test expects it to hold no saved models when it starts.
     */
    private val prefs = context.getSharedPreferences("models_filter_test", Context.MODE_PRIVATE)
    /**
     * A copy-on-write list, so names appended by track on whatever thread it runs can be read by
     * the test thread without a lock.
     */
    private val events = CopyOnWriteArrayList<String>()

    /**
     * The two classes differ only in the third constructor argument. In the first test, clicking
     * the van model shows a dialog and selects nothing, while clicking a comfort model selects it.
     */
    private val comfort = CarClass("comfort", "Comfort", true)
    private val van = CarClass("van", "Van", false)
    /**
     * Two comfort models and one van model, keyed by their own ids. The pages group these by
     * class, so the comfort page holds two items and the van page exactly one.
     */
    private val models = mapOf(
        ModelId("rio") to CarModel(id = "rio", name = "Kia Rio", carClass = comfort, image = "https://cdn.local/rio.png"),
        ModelId("polo") to CarModel(id = "polo", name = "VW Polo", carClass = comfort),
        ModelId("transit") to CarModel(id = "transit", name = "Ford Transit", carClass = van),
    )
    /**
     * Returns the same map from the one-shot flow and from get, so code that reads models
     * synchronously and code that observes them see the same data. Both activeFilters and
     * FilterInteractor use this instance.
     */
    private val modelsObserver = object : CarsModelsObserver {
        override fun observeModels() = flowOf(models)
        override fun get() = models
    }
    /**
     * Insertion order is comfort and then van, which matches the page titles asserted as Comfort,
     * Van and makes van page index 1.
     */
    private val classes = mapOf(ClassId("comfort") to comfort, ClassId("van") to van)
    /**
     * This instance is both the source of the active filters and the changer that the view model
     * writes to, so onApply's result can be read back from it directly.
     */
    private val activeFilters = ActiveFiltersInteractorImpl(
        UserFiltersRepo(prefs, SelectedCarsModelsMigrationRepoImpl(prefs)),
        object : GetProfileInteractor by stub() {},
        modelsObserver,
        DelikTourRegionsInteractor(),
    )

    /**
     * Because selectedClassId is "van", the view model is expected to emit SelectPage(1), the
     * index of the van page. Analytics keeps only event names, which the first test looks up after
     * apply.
     */
    private val viewModel = FilterViewModel(
        interactor = FilterInteractor(
            activeFilters,
            object : CarsClassesObserver {
                override fun observeClasses() = flowOf(classes)
                override fun get() = classes
            },
            object : CarsOptionsObserver {
                // No options are offered, so the models pages are the only content.
                override fun observeOptions() = flowOf(emptyMap<OptionId, CarOption>())
            },
            modelsObserver,
        ),
        activeFiltersChanger = activeFilters,
        modelsUiDataMapper = FilterModelsUiDataMapper(resources),
        analytics = object : Analytics {
            override val name = "test"
            override fun track(event: AnalyticEvent) { events += event.name }
        },
        filterEvents = FilterEventsImpl(),
        dispatchersProvider = DispatchersProviderImpl(),
        params = FilterStartParams(selectedClassId = "van"),
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
    )
    /**
     * Filled by an observeForever registration made before onInit, so the first command (the page
     * selection) isn't missed.
     */
    private val commands = CopyOnWriteArrayList<FilterViewCommand>()

    /**
     * The !! throws while no state has been posted, so callers read it only after waitUntil has
     * seen a state.
     */
    private fun state(): FilterViewState = viewModel.viewState.value!!

    /**
     * Polls the condition for up to 5000 ms. Each round runs the main looper's pending tasks,
     * where LiveData posts land, then sleeps 10 ms so coroutines on other dispatchers can move on.
     * It fails with check's IllegalStateException naming what it waited for.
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
     * Ids of the checked items across all pages, in page order then item order. At the start this
     * is the two comfort ids followed by the van id.
     */
    private fun checked() = state().pagesUiItems.flatMap { page -> page.uiItems.filter { it.checked }.map { it.id } }

    @Test
    fun `the models are paged by class, chosen, and applied as the active filter`() {
        viewModel.commands.observeForever { commands += it }
        // An empty observer keeps viewState active for the rest of the test.
        viewModel.viewState.observeForever { }
        viewModel.onInit()
        waitUntil("the pages") { state().pagesUiItems.isNotEmpty() }

        assertEquals(listOf("Comfort", "Van"), state().pagesUiItems.map { it.title })
        assertEquals(listOf("Kia Rio", "VW Polo"), state().pagesUiItems[0].uiItems.map { it.title })
        assertEquals(FilterViewCommand.SelectPage(1), commands.first())
        // Nothing saved yet: every model of the region starts chosen, so the action resets.
        assertEquals(listOf("rio", "polo", "transit"), checked())
        assertEquals("Reset", state().action)

        // With everything checked, the toggle clears the selection, the action turns into "Select
        // all", and saving is disabled while no model is chosen.
        viewModel.toggleSelectAll()
        assertEquals(emptyList<String>(), checked())
        assertEquals("Select all", state().action)
        assertEquals(false, state().saveEnabled)

        // single() fails unless the van page holds exactly one item.
        val van = state().pagesUiItems[1].uiItems.single()
        // A model of the van class can't be picked: the click ends in a ShowDialog command and
        // leaves the selection empty.
        viewModel.onModelClicked(van)
        assertTrue(commands.last() is FilterViewCommand.ShowDialog)
        assertEquals(emptyList<String>(), checked())

        // Picking one comfort model checks only that model and enables saving.
        viewModel.onModelClicked(state().pagesUiItems[0].uiItems.first { it.id == "rio" })
        assertEquals(listOf("rio"), checked())
        assertEquals(true, state().saveEnabled)

        // Apply records the save event, stores the chosen id as the active filter and then closes
        // the filter, which is why Close is the last command.
        viewModel.onApply()
        assertEquals(FilterViewCommand.Close, commands.last())
        assertTrue("e_delisearch_mychoice_sett_save_button" in events)
        assertEquals(listOf("rio"), activeFilters.getSelectedOptions())
        assertTrue(Filter.Model("rio") in activeFilters.getSelectedClasses())
    }

    @Test
    fun `choosing models in one region keeps the models chosen earlier in the other regions`() {
        // chosen before models were kept apart for b2b and b2c: stored under the plain region ids
        prefs.edit().putStringSet("77", setOf("rio")).putStringSet("78", setOf("polo")).commit()
        val repo = UserFiltersRepo(prefs, SelectedCarsModelsMigrationRepoImpl(prefs))

        // Saving for region "77" with false replaces that region's set with the van id. The
        // assertions check that "78" still returns its earlier model.
        repo.saveCarModels("77", false, listOf("transit"))

        assertEquals(listOf("transit"), repo.getCarModels("77", false))
        assertEquals(listOf("polo"), repo.getCarModels("78", false))
    }
}
