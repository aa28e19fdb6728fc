/*
 * Presenter for the refuel card. While a view is attached, it shows the car model from the rent
 * stream, and it lets the user start refuelling or cancel the ride through the two interactors.
 * Each action keeps its handle in a field and passes the previous one through g() before starting
 * again. Failures go to the error handler as dialogs whose codes onDialogResult maps back to the
 * same action, and analytics record the card opening, being shown and the refuel start.
 */
package ru.belnolor.gas_stations.presentation.refuel_card

import d50.SchedulersProvider
import hf0.RefuelEvents
import it.Analytics
import j60.DisplayType
import j60.ErrorHandlerDelegateFactory
import jb1.ErrorLogger
import jf0.CancelRideToGasStationInteractor
import jf0.StartRefuelInteractor
import lm.b_2
import moxy.InjectViewState
import moxy.MvpPresenter
import my0.RentObserver
import of0.RefuelCardView

@InjectViewState
internal class RefuelCardPresenter(
    private val startRefuelInteractor: StartRefuelInteractor,
    private val cancelRideToGasStationInteractor: CancelRideToGasStationInteractor,
    private val rentObserver: RentObserver,
    private val schedulers: SchedulersProvider,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory
) : MvpPresenter<RefuelCardView>() {

    private val errorHandler by lazy { errorHandlerDelegateFactory.create { viewState } }

    private var rentSubscription: b_2? = null
    private var cancelSubscription: b_2? = null
    private var startRefuelSubscription: b_2? = null

    private fun cancelRide() {
        // Loading is shown before the request here, while GasStationPresenter.cancelRide shows it
        // in an o lambda; the m lambda hides it again.
        viewState.showLoading(true)

        cancelSubscription?.g()

        cancelSubscription = cancelRideToGasStationInteractor
            .cancel()
            .z(schedulers.io())
            .s(schedulers.main())
            .m { viewState.showLoading(false) }
            .x(
                {},
                { errorHandler.handle(it, DisplayType.DIALOG, DIALOG_CANCEL_RIDE) }
            )
    }

    fun onScreenShown() {
        analytics.track(refuelEvents.refuelCardClick())

        viewState.showDetails()
    }

    fun onCancelClick() {
        cancelRide()
    }

    /**
     * Same effect as onCancelClick; both routes end in cancelRide.
     */
    fun onCancelRide() {
        cancelRide()
    }

    fun onDialogResult(resultCode: Int) {
        when (resultCode) {
            // Retrying a failed cancel goes through onCancelClick to cancelRide; any other code is
            // ignored.
            DIALOG_CANCEL_RIDE -> onCancelClick()
            DIALOG_START_REFUEL -> startRefuel()
        }
    }

    override fun attachView(view: RefuelCardView?) {
        super.attachView(view)
        rentSubscription?.g()

        // Rents with no value are skipped, and stream errors are only logged, so no view update
        // follows a failure.
        rentSubscription = rentObserver
            .observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0(
                { rentInfo ->
                    rentInfo.value()?.let { info ->
                        viewState.showCarModel(info.carInfo().modelName())
                    }
                },
                { ErrorLogger.d(it) }
            )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the action handles are touched here; the rent handle is handled by attachView and
        // detachView.
        cancelSubscription?.g()
        startRefuelSubscription?.g()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Tracked once per presenter, while onScreenShown tracks its event on every call.
        analytics.track(refuelEvents.refuelCardOpened())
    }

    override fun detachView(view: RefuelCardView?) {
        super.detachView(view)
        rentSubscription?.g()
    }

    fun startRefuel() {
        analytics.track(refuelEvents.refuelStartClick())

        viewState.showLoading(true)

        startRefuelSubscription?.g()

        // Both the k and m lambdas hide loading, and a failure opens a dialog tagged
        // DIALOG_START_REFUEL so the user can retry.
        startRefuelSubscription = startRefuelInteractor
            .start()
            .z(schedulers.io())
            .s(schedulers.main())
            .E(schedulers.main())
            .k { viewState.showLoading(false) }
            .m { viewState.showLoading(false) }
            .x(
                {},
                { errorHandler.handle(it, DisplayType.DIALOG, DIALOG_START_REFUEL) }
            )
    }

    companion object {

        // Error dialog codes; a dialog result with the same code repeats the failed action
        private const val DIALOG_CANCEL_RIDE = 1
        private const val DIALOG_START_REFUEL = 2
    }
}
