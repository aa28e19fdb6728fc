/*
 * Builds FiltersWidgetViewModel over a real ActiveFiltersInteractorImpl backed by
 * SharedPreferences, with doubles for profile, radar, radar check and rent. The doubles hand out
 * the shared radar and rents MutableStateFlows, so a test changes the button's inputs by setting
 * .value, and radarChecks counts how often the checker runs. Coroutines run on
 * DispatchersProviderImpl, so each step is followed by idle or idleUntil, which turn the main
 * looper and sleep, before getUiState() is read.
 */
package ru.belnolor.search

import android.content.Context
import android.os.Looper
import java.util.Calendar
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.cars.domain.entity.CarOption
import ru.belnolor.cars.domain.entity.MapControlsData
import ru.belnolor.cars.domain.interactor.CarsModelsObserver
import ru.belnolor.cars.domain.interactor.MapControlsDataObserver
import ru.belnolor.common.domain.entity.analytics.AnalyticsData
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.radar.domain.entity.RadarStatus
import ru.belnolor.radar.domain.interactor.RadarStatusChecker
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver
import ru.belnolor.search.data.interactor.ActiveFiltersInteractorImpl
import ru.belnolor.search.data.interactor.DelikTourRegionsInteractor
import ru.belnolor.search.data.interactor.FiltersWidgetInteractor
import ru.belnolor.search.data.repo.SelectedCarsModelsMigrationRepoImpl
import ru.belnolor.search.data.repo.UserFiltersRepo
import ru.belnolor.search.presentation.widget.FiltersWidgetViewModel
import ru.belnolor.search.ui.widget.compose.FiltersWidgetUiData
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.stub
import ru.belnolor.splash.unconstructed
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The map's filters button (FiltersWidgetViewModel): plain, with filters on once an option is
 * picked, the radar while it searches (it wins over filters, and a started rent has its status
 * checked again), and no button at all for a user whose rentals are denied.
 */
@RunWith(RobolectricTestRunner::class)
class FiltersButtonTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * One prefs file backs UserFiltersRepo, its migration repo and FiltersWidgetInteractor, so
     * options picked through filters are what the widget sees.
     */
    private val prefs = context.getSharedPreferences("filters_button_test", Context.MODE_PRIVATE)
    private val dispatchers = DispatchersProviderImpl()
    private val radar = MutableStateFlow<RadarStatus>(RadarStatus.Disabled)
    private val rents = MutableStateFlow<Rent?>(null)
    /**
     * Atomic because checkStatus may run in a coroutine on a background dispatcher while the test
     * thread reads the count.
     */
    private val radarChecks = AtomicInteger()

    private val childSeat = CarOption(
        id = "seat", name = "Child seat", imageUrl = "", labelImageUrl = "", priority = 1,
        description = "Child seat", analyticsData = AnalyticsData(), delikTour = null,
    )
    private val searching = RadarStatus.Enabled(
        target = LatLon(55.75, 37.61), autoBook = true, walkTimeMinutes = 10, searching = true,
        startAt = Calendar.getInstance(), endAt = Calendar.getInstance(), messageBooking = "",
        title = "Radar", subtitle = "", isPlanned = false,
    )

    /**
     * Delegates everything to stub() except isDenied, which returns the flag given here.
     */
    private fun profile(denied: Boolean) = object : GetProfileInteractor by stub() {
        override fun isDenied() = denied
    }

    /**
     * Returns the filters instance as well, so a test picks options through the same object the
     * view model observes.
     */
    private fun buttonFor(profile: GetProfileInteractor): Pair<FiltersWidgetViewModel, ActiveFiltersInteractorImpl> {
        val filters = ActiveFiltersInteractorImpl(
            UserFiltersRepo(prefs, SelectedCarsModelsMigrationRepoImpl(prefs)),
            profile,
            object : CarsModelsObserver {
                override fun observeModels() = emptyFlow<Map<ru.belnolor.cars.domain.entity.ModelId, ru.belnolor.cars.domain.entity.CarModel>>()
                override fun get() = emptyMap<ru.belnolor.cars.domain.entity.ModelId, ru.belnolor.cars.domain.entity.CarModel>()
            },
            DelikTourRegionsInteractor(),
        )
        val model = FiltersWidgetViewModel(
            profileInteractor = profile,
            coroutineRunner = CoroutineRunner(dispatchers),
            dispatchersProvider = dispatchers,
            filtersWidgetInteractor = FiltersWidgetInteractor(prefs),
            activeFiltersObserver = filters,
            radarStatusObserver = object : RadarStatusObserver {
                // Ignores enabled; every call returns the same shared flow.
                override fun observeStatus(enabled: Boolean) = radar
            },
            radarStatusChecker = object : RadarStatusChecker {
                // Counts each call and answers with whatever radar status the test last set.
                override suspend fun checkStatus(): RadarStatus {
                    radarChecks.incrementAndGet()
                    return radar.value
                }
            },
            mapControlsDataObserver = object : MapControlsDataObserver {
                override fun observeControlsData() = flowOf(MapControlsData.empty())
                override fun get() = MapControlsData.empty()
            },
            rentObserver = object : RentObserver by stub() {
                // The rent flow is the test's shared rents flow, which starts as null (no rent).
                override val rentFlow = rents
            },
        )
        return model to filters
    }

    @Test
    fun `the button shows the picked filters, then the radar over them, and a rent rechecks the radar`() {
        val (button, filters) = buttonFor(profile(denied = false))
        idle()
        // No option picked, the radar disabled and no rent give the plain button.
        assertEquals(FiltersWidgetUiData.Simple, button.getUiState().value)

        filters.selectOptions(listOf(childSeat))
        idle()
        assertEquals(FiltersWidgetUiData.Filter, button.getUiState().value)

        radar.value = searching
        idle()
        // A searching radar replaces the Filter state even though the child seat option is still
        // picked.
        assertEquals(FiltersWidgetUiData.Radar, button.getUiState().value)
        // A radar change alone causes no status check; only the rent below does.
        assertEquals(0, radarChecks.get())

        // Any non-null Rent counts as a started rent here.
        rents.value = unconstructed<Rent>()
        // The check runs asynchronously, so the test waits for the count instead of a fixed number
        // of looper turns.
        idleUntil { radarChecks.get() > 0 }
        // Exactly one check is expected for one rent emission.
        assertEquals(1, radarChecks.get())

        radar.value = RadarStatus.Disabled
        idle()
        // With the radar off, the still-picked option brings Filter back.
        assertEquals(FiltersWidgetUiData.Filter, button.getUiState().value)
    }

    @Test
    fun `a user whose rentals are denied gets no button, whatever is on`() {
        val (button, filters) = buttonFor(profile(denied = true))
        // The option and the radar are both set before the first idle, and the denied profile
        // still hides the button.
        filters.selectOptions(listOf(childSeat))
        radar.value = searching
        idle()
        assertEquals(FiltersWidgetUiData.Gone, button.getUiState().value)
    }

    private fun idle() {
        // A fixed three looper turns with 10 ms sleeps, not a condition, so slower background work
        // could still be pending afterwards.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    private fun idleUntil(done: () -> Boolean) {
        // Polls for up to 5 seconds and never fails on timeout; the caller's assertion reports it.
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // One last turn delivers anything posted by the work that satisfied done().
        shadowOf(Looper.getMainLooper()).idle()
    }
}
