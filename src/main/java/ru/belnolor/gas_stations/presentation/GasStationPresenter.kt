/*
 * Presenter for the gas-station screen during a rent. It watches the rent stream and, while the
 * rent is riding to a gas station, fetches that station. It hands the view a GasStationUi built
 * from the car model name, the station info, address and name, and the rent's course. The fetched
 * station is also kept in refuelData so onShare can copy its coordinates, and lastGasStation lets
 * the map move only when the station changes. Loading starts on every attachView, and error
 * dialogs carry codes that onDialogResult maps back to a retry of the same action.
 */
package ru.belnolor.gas_stations.presentation

import b50.GasStationInfo
import d50.ResourceManager
import d50.SchedulersProvider
import ef0.GasStationStrings
import hf0.RefuelEvents
import hm.n_2
import if0.RefuelData
import iy0.RentStatus
import it.Analytics
import j60.DisplayType
import j60.ErrorHandlerDelegateFactory
import jf0.CancelRideToGasStationInteractor
import jf0.GetGasStationInteractor
import lm.b_2
import moxy.InjectViewState
import moxy.MvpPresenter
import my0.RentObserver
import nf0.GasStationUi
import nf0.GasStationView
import s91.k_2

@InjectViewState
internal class GasStationPresenter(
    private val cancelRideToGasStationInteractor: CancelRideToGasStationInteractor,
    private val getGasStationInteractor: GetGasStationInteractor,
    private val rentObserver: RentObserver,
    private val schedulers: SchedulersProvider,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    private val resourceManager: ResourceManager,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory
) : MvpPresenter<GasStationView>() {

    /**
     * Built lazily on first use, from a lambda that returns viewState rather than a captured view
     * instance.
     */
    private val errorHandler by lazy { errorHandlerDelegateFactory.create { viewState } }

    /**
     * Null until the first success, so the first non-null station info always triggers moveMapTo.
     */
    private var lastGasStation: GasStationInfo? = null

    private var stationSubscription: b_2? = null
    private var refuelSubscription: b_2? = null
    private var cancelRideSubscription: b_2? = null

    /**
     * Set inside the fetch mapping before the UI model is built, and read by onShare; it keeps the
     * last fetched station even after the rent leaves the ToGasStation state.
     */
    private var refuelData: RefuelData? = null

    private fun loadGasStation() {
        viewState.showLoading(true)

        stationSubscription?.g()

        stationSubscription = rentObserver
            .observe()
            .M { rentInfo ->
                val rent = rentInfo.value()
                val rentStatus = rent?.status()
                // Any other status, including no rent at all, yields n_2.e0() instead of a station
                // request.
                if (rentStatus !is RentStatus.Riding.ToGasStation) {
                    return@M n_2.e0()
                }

                // A ToGasStation rent without a vehicle yields n_2.I with a bare Throwable instead
                // of a fetch.
                val car = rent?.vehicle()
                    ?: return@M n_2.I(Throwable())

                getGasStationInteractor
                    .get(rentStatus.gasStationId())
                    .b0 { station ->
                        refuelData = station

                        GasStationUi(
                            car.model().name(),
                            station.info(),
                            station.address(),
                            station.name(),
                            rentStatus.course()
                        )
                    }
            }
            .u()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0(
                { gasStation ->
                    val info = gasStation.info()
                    // Example: emissions for station A, A, then B call moveMapTo twice (once for
                    // A, once for B), while showGasStation runs for all three.
                    if (info != lastGasStation) {
                        viewState.moveMapTo(gasStation.mapPosition())
                    }
                    lastGasStation = info

                    viewState.showGasStation(gasStation)
                    viewState.showLoading(false)
                },
                {
                    // Retry from this dialog comes back through onDialogResult as
                    // DIALOG_LOAD_GAS_STATION and reruns loadGasStation.
                    viewState.showLoading(false)
                    errorHandler.handle(it, DisplayType.DIALOG, DIALOG_LOAD_GAS_STATION)
                })
    }

    fun cancelRide() {
        cancelRideSubscription?.g()

        // The lambdas given to o and m show and hide loading around the request, and a failure
        // opens a dialog tagged DIALOG_CANCEL_RIDE.
        cancelRideSubscription = cancelRideToGasStationInteractor
            .cancel()
            .z(schedulers.io())
            .s(schedulers.main())
            .o { viewState.showLoading(true) }
            .m { viewState.showLoading(false) }
            .x(
                {},
                { errorHandler.handle(it, DisplayType.DIALOG, DIALOG_CANCEL_RIDE) }
            )
    }

    /**
     * Reports the view-supplied event name as a gas-station action, then tells the view the event
     * was consumed.
     */
    fun onEvent(event: String) {
        analytics.track(refuelEvents.gasStationAction(event))

        viewState.onEventHandled()
    }

    fun onDialogResult(
        resultCode: Int?
    ) {
        // Null or unknown codes match no branch and do nothing.
        when (resultCode) {
            DIALOG_CANCEL_RIDE -> { cancelRide() }
            DIALOG_LOAD_GAS_STATION -> { loadGasStation() }
        }
    }

    override fun attachView(view: GasStationView) {
        super.attachView(view)
        loadGasStation()
    }

    override fun detachView(view: GasStationView?) {
        super.detachView(view)
        // cancelRideSubscription is not handled here, only in onDestroy.
        stationSubscription?.g()
        refuelSubscription?.g()
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelRideSubscription?.g()
    }

    fun onShare() {
        analytics.track(refuelEvents.shareClick())

        // Until a station has been fetched, only the analytics event happens; the clipboard text
        // comes from latitude and longitude passed with ", " to k_2.a, labelled by
        // share_gas_station.
        refuelData?.info()?.let { station ->
            val text = k_2.a(arrayOf(station.latitude(), station.longitude()), ", ")
            resourceManager.copyToClipboard(
                text,
                resourceManager.getString(GasStationStrings.share_gas_station)
            )
            viewState.showMessage(resourceManager.getString(GasStationStrings.had_been_copied))
        }
    }

    companion object {

        // Error dialog codes; a dialog result with the same code repeats the failed action
        private const val DIALOG_CANCEL_RIDE = 1
        private const val DIALOG_LOAD_GAS_STATION = 2
    }
}
