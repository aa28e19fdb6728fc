/*
 * Starts paying the debt as soon as the screen initialises and leaves the debt flow on success. A
 * lock flag in the state flow is set before the payment call and cleared when it finishes, whether
 * it succeeds or fails. Failures become a retryable error command whose callbacks either restart
 * the payment or exit.
 */
package ru.belnolor.debt.presentation.pay

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.MainMapToastActionState
import ru.belnolor.cars.domain.interactor.toast.MainMapToastActionStatePublisher
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createSharedFlow
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.debt.domain.interactor.DebtsUnpaidInteractor
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.debt.navigation.params.PayFullParams
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

class PayViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val params: PayFullParams,
    private val coordinator: Coordinator<DebtPath>,
    private val debtsUnpaidInteractor: DebtsUnpaidInteractor,
    private val errorUiMapper: ErrorUiMapper,
    private val toastActionStatePublisher: MainMapToastActionStatePublisher,
) : BaseViewModel(coroutineRunner) {

    val viewCommands = createSharedFlow<PayViewCommand>()
    /**
     * Starts unlocked; pay() sets the lock before any payment work begins.
     */
    private val stateFlow by lazy { createStateFlow(PayViewPayload(lock = false)) }

    override fun onInit() {
        super.onInit()
        pay()
    }

    fun onBackPressed() {
        // Back does nothing while a payment is running.
        if (stateFlow.value.lock) return
        coordinator.navigate(DebtPath.Exit)
    }

    private fun pay() {
        // The lock is set before the launch, so a back press that comes before the payment call
        // starts is already ignored.
        stateFlow.value = stateFlow.value.copy(lock = true)
        viewModelScope.launchWithStrategy(
            {
                // Only the payment call moves to the default dispatcher; the state updates and
                // navigation below run in the launching context.
                withContext(dispatchersProvider.default) {
                    debtsUnpaidInteractor.payDebt(params.entityId, params.payParams)
                }
                stateFlow.value = stateFlow.value.copy(lock = false)
                toastActionStatePublisher.publish(
                    MainMapToastActionState.HideAndRemove(MainMapToastActionState.ToastType.PromisedPayment)
                )
                coordinator.navigate(DebtPath.Exit)
            },
            {
                // Unlocked before the error is shown, so back works again while the error is on
                // screen.
                stateFlow.value = stateFlow.value.copy(lock = false)
                viewCommands.tryEmit(
                    PayViewCommand.ShowError(
                        uiError = errorUiMapper.toUiError(it, retryable = true),
                        onActionClick = ::handleActionClick,
                        onDismissAction = ::handleDismiss
                    )
                )
            }
        )
    }

    private fun handleActionClick(actionId: String) {
        // A retry action runs pay() again, which relocks the screen and repeats the whole payment.
        actionId.runIfRetry(::pay)
    }

    private fun handleDismiss(data: ClickData?) {
        val okAction = (data?.payload as? UiBlockAction.Ok)

        // Null data, a payload that is not Ok, or any other action id all count as not-retry and
        // exit the flow; a retry dismissal keeps the screen open.
        val isRetry = okAction?.actionId == "retry"
        if (!isRetry) {
            coordinator.navigate(DebtPath.Exit)
        }
    }

}
