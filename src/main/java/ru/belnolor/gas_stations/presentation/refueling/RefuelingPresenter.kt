/*
 * Runs the refueling screen. While a view is attached, it follows rent updates, stores the newest
 * rent and renders mileage, fuel level, price and a waiting flag from it. User actions start or
 * resume refueling through carActionsRepo, or finish or cancel it through interactors, and show
 * progress or loading on the view meanwhile. Failures split two ways: common errors go to the
 * shared error handler as a dialog tagged with an action id, and others get a custom dialog whose
 * primary button calls startRefuel again. The refuel result stream is subscribed once in
 * onFirstViewAttach, and its callbacks hide progress.
 */
package ru.belnolor.gas_stations.presentation.refueling

import analytics.Analytics
import caractions.CarActionsRepo
import common.ResourceManager
import common.SchedulersProvider
import dialogbuttons.onPrimaryClick
import dialogbuttons.onSecondaryClick
import dialogitems.DialogItemsFactory
import errorhandler.ErrorDisplayMode
import errorhandler.ErrorHandlerDelegateFactory
import errors.NetworkException
import errors.ReasonException
import events.RefuelEvents
import extensions.isCommonError
import extensions.orZero
import interactors.CancelRefuelInteractor
import interactors.FinishRefuelInteractor
import listbuilder.addItem
import listbuilder.addItems
import listbuilder.buildItems
import lm.b_2
import mappers.ReasonToDeliBottomSheetUiItemsMapper
import models.GasStationErrorDialogRenderModel
import moxy.InjectViewState
import moxy.MvpPresenter
import mutator.MutatorException
import observers.RentObserver
import optional.OptionalValue
import rent.RefuelMode
import rent.Rent
import rent.RentState
import resources.Strings
import status.RefuelStatus
import view.CarStateRenderModel
import view.RefuelingView
import yf.c_2

@InjectViewState
class RefuelingPresenter(
    private val rentObserver: RentObserver,
    private val finishRefuelInteractor: FinishRefuelInteractor,
    private val cancelRefuelInteractor: CancelRefuelInteractor,
    private val reasonToDeliBottomSheetUiItemsMapper: ReasonToDeliBottomSheetUiItemsMapper,
    errorHandlerDelegateFactory: ErrorHandlerDelegateFactory,
    private val resourceManager: ResourceManager,
    private val schedulers: SchedulersProvider,
    private val analytics: Analytics,
    private val refuelEvents: RefuelEvents,
    private val carActionsRepo: CarActionsRepo,
) : MvpPresenter<RefuelingView>() {

    /**
     * Written by attachView's rent stream on the main scheduler before rendering, so
     * isWaitingForRefuel sees the newest rent when startRefuel or renderRentState run.
     */
    private var rentState: Rent? = null
    /**
     * Refuel outcomes are passed here by startRefuel and consumed by the subscription made in
     * subscribeToActions.
     */
    private val refuelResultSubject: c_2<Unit> = c_2.H0()
    /**
     * Each handle is passed to g before being replaced by a new chain, so each field holds only
     * the chain built by the latest call.
     */
    private var rentSubscription: b_2? = null
    private var refuelSubscription: b_2? = null
    private var finishSubscription: b_2? = null
    private var cancelSubscription: b_2? = null
    private var actionSubscription: b_2? = null

    /**
     * Built on first use, and the lambda reads viewState at each call rather than capturing one
     * view.
     */
    private val errorHandler by lazy {
        errorHandlerDelegateFactory.create { viewState }
    }

    /**
     * Title and message shown below the specific error items in showError's dialog.
     */
    private fun createRentErrorItems(): List<GasStationErrorDialogRenderModel> = buildItems {
        addItems {
            DialogItemsFactory.title(
                resourceManager.getString(Strings.rentErrorTitle),
            )
        }
        addItems {
            DialogItemsFactory.text(
                resourceManager.getString(Strings.rentErrorMessage),
            )
        }
    }

    /**
     * Every branch starts with a spacer. For example, a NetworkException with a blank errorText
     * shows the refuelError string lowercased, the same text as the else branch, while a non-blank
     * errorText is shown as is.
     */
    private fun createErrorItems(error: Throwable): List<GasStationErrorDialogRenderModel> =
        when (error) {
            is ReasonException -> buildItems {
                addItem { DialogItemsFactory.spacer() }
                addItems {
                    reasonToDeliBottomSheetUiItemsMapper.map(
                        error,
                        resourceManager.getString(Strings.refuelError),
                    )
                }
            }
            is NetworkException -> {
                val message = if (error.errorText().isNotBlank()) {
                    error.errorText()
                } else {
                    resourceManager.getString(Strings.refuelError).lowercase()
                }
                buildItems {
                    addItem { DialogItemsFactory.spacer() }
                    addItems { DialogItemsFactory.errorText(message) }
                }
            }
            else -> {
                val message = resourceManager.getString(Strings.refuelError).lowercase()
                buildItems {
                    addItem { DialogItemsFactory.spacer() }
                    addItems { DialogItemsFactory.errorText(message) }
                }
            }
        }

    /**
     * The action id is handed to the error handler along with the error. handleDialogAction later
     * switches on these same ids.
     */
    private fun showErrorDialog(error: Throwable, dialogActionId: Int?) {
        errorHandler.handle(error, ErrorDisplayMode.DIALOG, dialogActionId)
    }

    private fun showError(error: Throwable) {
        jb1.a_2.d(error)
        // Error-specific items come first, then the rent error title and text.
        viewState.showErrors(createErrorItems(error) + createRentErrorItems()) { clickData ->
            clickData.buttons().onPrimaryClick {
                startRefuel(
                    type = if (error is MutatorException) {
                        RefuelMode.RENT_ONLY
                    } else {
                        RefuelMode.MUTATOR_FIRST
                    }
                )
            }
            clickData.buttons().onSecondaryClick {
                viewState.hideProgress()
            }
        }
    }

    fun onMainActionClick() {
        analytics.track(
            refuelEvents.mainActionClick()
        )
        viewState.showRefuelConfirmation()
    }

    /**
     * Both callbacks hide progress, so a refuel result or a failure on this stream clears the
     * spinner. The second callback also passes the error to jb1.a_2.d.
     */
    private fun subscribeToActions() {
        actionSubscription?.g()
        actionSubscription = refuelResultSubject
            .s0(
                {
                    viewState.hideProgress()
                },
                {
                    viewState.hideProgress()
                    jb1.a_2.d(it)
                }
            )
    }

    /**
     * Whether this resumes or starts depends on rentState. If no rent has arrived yet,
     * isWaitingForRefuel is false and the start path runs.
     */
    fun startRefuel(type: RefuelMode) {
        refuelSubscription?.g()
        refuelSubscription = (
            if (isWaitingForRefuel()) {
                analytics.track(
                    refuelEvents.resumeRefuelClick()
                )
                viewState.showProgress(resourceManager.getString(Strings.resumingRefuel))
                carActionsRepo.resumeRefuel(type)
            } else {
                analytics.track(
                    refuelEvents.startRefuelClick()
                )
                viewState.showProgress(resourceManager.getString(Strings.startingRefuel))
                carActionsRepo.startRefuel(type)
            }
            )
            .z(schedulers.io())
            .s(schedulers.main())
            .E(schedulers.main())
            .k { viewState.hideProgress() }
            .x(
                { refuelResultSubject.b(Unit) },
                ::handleRentError
            )
    }

    private fun handleRentError(error: Throwable) {
        // Common errors hide progress right away and use dialog id 3. Other errors defer showError
        // into the view's afterProgressHidden callback, so the custom dialog follows the progress
        // being hidden.
        when (error.isCommonError()) {
            true -> {
                showErrorDialog(error, dialogActionId = 3)
                viewState.hideProgress()
            }
            else -> {
                viewState.afterProgressHidden { showError(error) }
            }
        }
    }

    /**
     * Loading is set true on one hook and false on another. A failure opens the handler dialog
     * with id 5, which handleDialogAction maps back to cancelRefuel.
     */
    fun cancelRefuel() {
        cancelSubscription?.g()
        cancelSubscription = cancelRefuelInteractor.cancel()
            .z(schedulers.io())
            .s(schedulers.main())
            .o { viewState.setLoading(true) }
            .m { viewState.setLoading(false) }
            .x({}, { showErrorDialog(it, dialogActionId = 5) })
    }

    /**
     * Same flow as cancelRefuel, but a failure uses id 4, which handleDialogAction maps to
     * onCloseClick.
     */
    fun finishRefuel() {
        finishSubscription?.g()
        finishSubscription = finishRefuelInteractor.finish()
            .z(schedulers.io())
            .s(schedulers.main())
            .o { viewState.setLoading(true) }
            .m { viewState.setLoading(false) }
            .x({}, { showErrorDialog(it, dialogActionId = 4) })
    }

    fun onCloseClick() {
        analytics.track(
            refuelEvents.closeClick()
        )
        viewState.showCloseConfirmation()
    }

    /**
     * Ids match those given to showErrorDialog: 4 leads to the close confirmation, 5 repeats the
     * cancel, and 3 (from handleRentError) falls into else and does nothing.
     */
    fun handleDialogAction(actionId: Int) = when (actionId) {
        4 -> onCloseClick()
        5 -> cancelRefuel()
        else -> Unit
    }

    private fun isWaitingForRefuel(): Boolean {
        // True only when the stored rent is Active.Refueling with status IN_WAITING. A null rent
        // or any other state gives false.
        return (rentState?.state() as? RentState.Active.Refueling)?.refuelStatus() == RefuelStatus.IN_WAITING
    }

    /**
     * The rent and refuel handles are handled in detachView instead, since they are tied to an
     * attached view.
     */
    override fun onDestroy() {
        super.onDestroy()
        actionSubscription?.g()
        finishSubscription?.g()
        cancelSubscription?.g()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        subscribeToActions()
        analytics.track(
            refuelEvents.screenOpen()
        )
    }

    /**
     * Every attach builds a fresh rent chain after calling g on the previous handle. Each emission
     * is stored before it is rendered, so isWaitingForRefuel inside renderRentState reads this
     * same rent.
     */
    override fun attachView(view: RefuelingView?) {
        super.attachView(view)
        rentSubscription?.g()
        rentSubscription = rentObserver.observe()
            .w0(schedulers.io())
            .f0(schedulers.main())
            .s0(
                {
                    storeRentState(it)
                    renderRentState(it)
                },
                jb1.a_2::d
            )
    }

    /**
     * Only the rent and refuel handles are passed to g here. The action, finish and cancel chains
     * are left for onDestroy.
     */
    override fun detachView(view: RefuelingView?) {
        super.detachView(view)
        rentSubscription?.g()
        refuelSubscription?.g()
    }

    private fun storeRentState(rentModel: OptionalValue<Rent>) {
        rentState = rentModel.value()
    }

    /**
     * Outside the Refueling state, lastCar is null, so the model gets an empty mileage, zero fuel,
     * an empty price and waiting false.
     */
    private fun renderRentState(rentModel: OptionalValue<Rent>) {
        val rent = rentModel.value()
        val lastCar = rent
            ?.state() as? RentState.Active.Refueling

        val carStateRenderModel = CarStateRenderModel(
            lastCar?.mileage().orEmpty(),
            lastCar?.fuelLevel().orZero(),
            lastCar?.price().orEmpty(),
            isWaitingForRefuel(),
        )
        viewState.showCarState(carStateRenderModel)
    }
}
