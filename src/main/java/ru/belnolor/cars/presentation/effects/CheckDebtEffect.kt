/*
 * Runs the debt check step of the start-app blocker flow on the map. It loads unpaid debts off the
 * calling dispatcher and, when the PromisedPayment feature is on, sets or removes the
 * promised-payment toast. It then either opens the unpaid-debts overlay or publishes the debt
 * blocker right away. Two flow observers, started on each apply whatever the load returns, publish
 * the blocker on a successful payment or when the debts dialog is hidden, and each then cancels
 * its own job. The blocker goes out as a start-app step or as a map blocker, depending on the
 * NewMapStartScenario feature.
 */
package ru.belnolor.cars.presentation.effects

import kotlinx.coroutines.CoroutineScope
import ru.belnolor.cars.presentation.CarsViewCommand
import ru.belnolor.cars.presentation.CarsControlsViewPayload
import ru.belnolor.cars.presentation.CarsObjectsViewPayload
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.CarsMapBlocker
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.entity.StartAppBlockerStep
import ru.belnolor.cars.domain.interactor.CarsMapBlockersPublisher
import ru.belnolor.cars.domain.interactor.StartAppBlockerStepPublisher
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.presentation.data.MapIntent
import ru.belnolor.cars.presentation.effects.base.MapEffect
import ru.belnolor.cars.presentation.mapper.PaymentToastNotificationUiDataMapper
import ru.belnolor.common.domain.entity.ToastNotificationUiBlock
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.debt.domain.entity.DebtsDialogState
import ru.belnolor.debt.domain.entity.PayResultState
import ru.belnolor.debt.domain.interactor.DebtsDialogStateObserver
import ru.belnolor.debt.domain.interactor.DebtsUnpaidInteractor
import ru.belnolor.debt.domain.interactor.DebtsUnpaidPayResultObserver
import ru.belnolor.debt.navigation.DebtsStartParams
import ru.belnolor.debt.navigation.DebtsUnpdaidStartParams
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.whenDisabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class CheckDebtEffect(
    private val debtsInteractor: DebtsUnpaidInteractor,
    private val overlayCoordinator: Coordinator<OverlayPath>,
    private val debtsUnpaidPayResultObserver: DebtsUnpaidPayResultObserver,
    private val debtsDialogStateObserver: DebtsDialogStateObserver,
    private val paymentToastNotificationUiDataMapper: PaymentToastNotificationUiDataMapper,
    private val carsMapBlockersPublisher: CarsMapBlockersPublisher,
    private val startAppBlockerStepPublisher: StartAppBlockerStepPublisher,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
    private val toastManager: ToastManager,
) : MapEffect<MapIntent.StartAppBlockerStep.CheckDebt> {

    /**
     * These hold the running observer jobs so that each onEach block can cancel the collection it
     * belongs to.
     */
    private var payResultJob: Job? = null
    private var dialogStateJob: Job? = null

    override fun apply(
        intent: MapIntent.StartAppBlockerStep.CheckDebt,
        coroutineScope: CoroutineScope,
        dispatchersProvider: DispatchersProvider,
        objectsPayloadIn: () -> CarsObjectsViewPayload,
        controlsPayloadIn: () -> CarsControlsViewPayload,
        objectsPayloadOut: (CarsObjectsViewPayload) -> Unit,
        controlsPayloadOut: (CarsControlsViewPayload) -> Unit,
        commandsOut: (List<CarsViewCommand>) -> Unit,
        intentsOut: (List<MapIntent>) -> Unit,
    ) {
        // loadDebts launches a coroutine and returns at once, so the observers below are
        // subscribed while the debts are still loading.
        loadDebts(coroutineScope, dispatchersProvider)

        // Each observer reacts to the first matching event only and then cancels itself.
        payResultJob = debtsUnpaidPayResultObserver.observePayResult()
            .filter { it is PayResultState.Success }
            .onEach {
                // The payment toast is shown before the blocker is published, so the user sees the
                // success notice as the flow moves on.
                toastManager.show(paymentToastNotificationUiDataMapper.createToastUiData())
                showDebtBlocker()
                // Cancelling through the field stops later Success events from publishing the
                // blocker again, which relies on the assignment above having stored the job.
                payResultJob?.cancel()
            }
            .ignoreError()
            .launchIn(coroutineScope)

        // This covers the case where the user closes the debts dialog without paying, which still
        // has to move the blocker flow forward.
        dialogStateJob = debtsDialogStateObserver.observeState()
            .filter { it is DebtsDialogState.Hidden }
            .onEach {
                showDebtBlocker()
                dialogStateJob?.cancel()
            }
            .ignoreError()
            .launchIn(coroutineScope)
    }

    private fun loadDebts(coroutineScope: CoroutineScope, dispatchersProvider: DispatchersProvider) {
        coroutineScope.launchWithStrategy(
            {
                // Only the network or repository load runs on the default dispatcher. The toast
                // update and navigation below run back on the scope's own dispatcher.
                val paymentData = withContext(dispatchersProvider.default) {
                    debtsInteractor.loadUnpaidDebts()
                }
                if (Feature.PromisedPayment.isEnabled()) {
                    updatePromisedPaymentToast(paymentData.toastNotificationUiBlock)
                }
                // A non-null payload means there are debts to show. In that case the blocker is
                // not published here but by one of the observers, after payment or after the
                // dialog closes.
                val uiPayload = paymentData.uiPayload
                if (uiPayload != null) {
                    overlayCoordinator.navigate(
                        OverlayPath.Debts(
                            DebtsStartParams.Destination.UnpaidDetails(DebtsUnpdaidStartParams(uiPayload))
                        )
                    )
                } else {
                    // With no payload there is nothing to show, so the flow moves on at once.
                    showDebtBlocker()
                }
            },
            { showDebtBlocker() }
        )
    }

    private fun showDebtBlocker() {
        // Chooses the publisher by NewMapStartScenario: the start-app step publisher when the
        // feature is enabled, the map blocker publisher when it is disabled.
        Feature.NewMapStartScenario.whenEnabled(::publishDebtStep)
            .whenDisabled(::publishDebtBlocker)
    }

    private fun publishDebtStep() {
        startAppBlockerStepPublisher.publishBlockerStep(StartAppBlockerStep.Debt)
    }

    private fun publishDebtBlocker() {
        carsMapBlockersPublisher.publishBlocker(CarsMapBlocker.Debt)
    }

    private fun updatePromisedPaymentToast(block: ToastNotificationUiBlock?) {
        // A non-null block replaces the PromisedPayment toast's content. A null block hides and
        // removes that toast, so a stale promised-payment notice does not stay on the map after
        // debts change.
        if (block != null) {
            toastActionStatePublisher.publish(
                MainMapToastActionState.SetToast(
                    MainMapToastActionState.ToastType.PromisedPayment,
                    block
                )
            )
        } else {
            toastActionStatePublisher.publish(
                MainMapToastActionState.HideAndRemove(
                    MainMapToastActionState.ToastType.PromisedPayment
                )
            )
        }
    }
}
