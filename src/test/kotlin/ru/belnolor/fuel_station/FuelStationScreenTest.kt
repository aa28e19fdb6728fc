/*
 * Builds FuelsViewModel by hand from fakes: an api that counts loads and can be made to fail, a
 * map publisher that records commands, and a rent observer and car marker source that both report
 * nothing. viewModel() constructs the model, starts collecting its commands on an unconfined
 * scope, then idles the main looper so the load the model starts at construction has finished
 * before the test looks. Each test then drives onUiAction and checks the state, the published map
 * commands and the collected screen commands. The mutable fields start fresh for every test
 * because JUnit makes a new instance per test method.
 */
package ru.belnolor.fuel_station

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.interactor.CarMarkerInteractor
import ru.belnolor.cars.domain.interactor.MapMarker
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.fuel_station.data.network.api.FuelStationsApi
import ru.belnolor.fuel_station.data.network.api.response.FuelStationsResponse
import ru.belnolor.fuel_station.domain.interactor.FuelsInteractor
import ru.belnolor.fuel_station.presentation.fuels.FuelsCommands
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiAction
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiHandler
import ru.belnolor.fuel_station.presentation.fuels.FuelsUiMapper
import ru.belnolor.fuel_station.presentation.fuels.FuelsViewModel
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData
import ru.belnolor.map_new.domain.commands.DeliMapCommand
import ru.belnolor.map_new.domain.commands.ZoomInCommand
import ru.belnolor.map_new.domain.commands.ZoomOutCommand
import ru.belnolor.map_new.domain.interactor.DeliMapCommandPublisher
import ru.belnolor.map_new.ui.DeliMapUiAction
import ru.belnolor.rent.domain.entity.Rent
import ru.belnolor.rent.domain.interactor.RentObserver

/** The fuel stations screen (FuelStationActivity's view model): loading, the map buttons, leaving, a failed load. */
@RunWith(RobolectricTestRunner::class)
class FuelStationScreenTest {

    /**
     * With Unconfined, the collector resumes in the thread that emits, so a command is already in
     * the list when the call that emitted it returns.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val published = mutableListOf<DeliMapCommand>()
    private val commands = mutableListOf<FuelsCommands>()
    /**
     * The counter is raised before the failure check, so a failed load is counted too: the second
     * test reaches 2 from one failure and one success.
     */
    private var loads = 0
    /**
     * The flag is read on every call, so a test can switch it off between the first load and the
     * retry.
     */
    private var fails = false

    private val api = object : FuelStationsApi {
        override suspend fun getFuelStations(): FuelStationsResponse {
            // The answer comes later, as from the network, after the screen has subscribed.
            yield()
            loads++
            if (fails) error("no connection")
            // The default response is expected to decode to an empty station list, which is what
            // the first test's state shows.
            return FuelStationsResponse()
        }
    }

    private fun viewModel() = FuelsViewModel(
        uiHandler = FuelsUiHandler(
            FuelsUiMapper(RealScreenMappers(RuntimeEnvironment.getApplication()).errorUiMapper),
            object : DeliMapCommandPublisher {
                override fun publish(command: DeliMapCommand) {
                    published += command
                }
            },
        ),
        fuelsInteractor = FuelsInteractor(api),
        rentObserver = object : RentObserver {
            // A single null rent means the model sees no rented car to move the map to or to mark.
            override val rentFlow: Flow<Rent?> = flowOf(null)
            override suspend fun fetchCurrentRent(): Rent? = null
            override fun getCurrentRent(): Rent? = null
            override fun isRentActive() = false
            override fun getLastRent(): Rent? = null
        },
        carMarkerInteractor = object : CarMarkerInteractor {
            override fun observeCarMarker(car: Car): Flow<MapMarker?> = flowOf(null)
        },
    ).also { model ->
        model.commands.onEach { commands += it }.launchIn(scope)
        // Runs the main looper tasks the model has queued; because the api yields first, the
        // answer only arrives while this runs.
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun `the stations load, the zoom buttons drive the map, and back leaves the screen`() {
        val viewModel = viewModel()

        // An empty list with the loader off is the state after one successful load of the empty
        // response.
        assertEquals(FuelsLayoutUiData.Data(emptyList(), isShowLoader = false), viewModel.uiState.value)
        assertEquals(1, loads)

        viewModel.onUiAction(FuelsUiAction.ZoomIn)
        viewModel.onUiAction(FuelsUiAction.ZoomOut)
        // Without a rented car there is no position to move to and no marker to show.
        viewModel.onUiAction(FuelsUiAction.MapAction(DeliMapUiAction.MapReady))
        // MapReady adds nothing here, so the list holds only the two zoom commands, in the order
        // they were sent.
        assertEquals(listOf<DeliMapCommand>(ZoomInCommand(), ZoomOutCommand()), published)

        viewModel.onUiAction(FuelsUiAction.Back)
        // Back emits exactly one command, Exit.
        assertEquals(listOf<FuelsCommands>(FuelsCommands.Exit), commands)
    }

    @Test
    fun `a failed load hides the loader and shows the error, whose retry loads again and cancel leaves`() {
        fails = true
        val viewModel = viewModel()

        assertEquals(false, (viewModel.uiState.value as FuelsLayoutUiData.Data).isShowLoader)
        // single() also checks that the failure produced exactly one command.
        assertTrue(commands.single() is FuelsCommands.ShowError)

        fails = false
        // The "retry" id starts another load; the looper has to be idled for it to run.
        viewModel.onUiAction(FuelsUiAction.ErrorClick(UiBlockAction.Ok(actionId = "retry")))
        idle()
        assertEquals(2, loads)

        viewModel.onUiAction(FuelsUiAction.ErrorClick(UiBlockAction.Ok(actionId = "cancel")))
        // The "cancel" id ends with Exit as the most recent command.
        assertEquals(FuelsCommands.Exit, commands.last())
    }
}
