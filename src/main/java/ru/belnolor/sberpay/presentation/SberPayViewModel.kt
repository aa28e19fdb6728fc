/*
 * Runs a payment flow. On init it loads payment status parameters for the promo slot given in the
 * start parameters and stores them in the view payload. It then starts the payment through the
 * interactor, which reports results back through processCallback. Each step publishes a result
 * state. A success result leads to a binding step and then an Exit command. Each failure posts a
 * ShowError command and sets isErrorDialogShowed; the dismiss handler clears that flag and exits
 * unless the dismissal came from the retry action.
 */
package ru.belnolor.sberpay.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createViewPayload
import ru.belnolor.sberpay.domain.entity.SberPayResultState
import ru.belnolor.sberpay.domain.entity.SberPaymentResult
import ru.belnolor.sberpay.domain.interactor.SberPayInteractor
import ru.belnolor.sberpay.domain.interactor.SberPayResultStatePublisher
import ru.belnolor.sberpay.navigation.SberPayStartParams
import ru.belnolor.sberpay.presentation.mapper.SberPayUiDataMapper
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

class SberPayViewModel(
    private val startParams: SberPayStartParams,
    private val interactor: SberPayInteractor,
    private val errorMapper: ErrorUiMapper,
    private val resultStatePublisher: SberPayResultStatePublisher,
    private val uiDataMapper: SberPayUiDataMapper,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    private val events = createEventLiveData<SberPayViewCommand>()
    /**
     * Starts with no loaded parameters and no error dialog shown.
     */
    private val payload = createViewPayload(SberPayViewPayload(null, false))

    fun getEvents() = events

    override fun onInit() {
        super.onInit()
        loadSberPayParams()
    }

    /**
     * Publishes InProgress, runs finishBound off the main thread, then publishes
     * CardBoundedSuccess and exits. On failure the error is mapped without the retryable flag that
     * loadSberPayParams passes. A retry click reruns this same method.
     */
    private fun checkSberPayBound() {
        val source = startParams.promoSlot
        viewModelScope.launchWithStrategy(
            block = {
                resultStatePublisher.publishState(SberPayResultState.InProgress)
                withContext(dispatchersProvider.default) {
                    interactor.finishBound(source)
                }
                resultStatePublisher.publishState(SberPayResultState.CardBoundedSuccess)
                exit()
            },
            onError = { error ->
                payload.value = payload.value.copy(isErrorDialogShowed = true)
                resultStatePublisher.publishState(SberPayResultState.PayFailure)
                val uiError = errorMapper.toUiError(error)
                events.postValue(
                    SberPayViewCommand.ShowError(
                        uiError = uiError,
                        clickAction = { action -> action.runIfRetry { checkSberPayBound() } },
                        onDismissAction = { data ->
                            payload.value = payload.value.copy(isErrorDialogShowed = false)
                            if (data.isRetryClick().not()) {
                                // A dismissal that is not a retry publishes Empty and exits. A
                                // retry dismissal keeps the screen open and relies on runIfRetry
                                // in clickAction to restart the step.
                                resetAndExit()
                            }
                        }
                    )
                )
            }
        )
    }

    private fun exit() {
        events.postValue(SberPayViewCommand.Exit)
    }

    /**
     * Returns true only when the click payload is UiBlockAction.Ok with actionId "retry". A null
     * ClickData or any other payload gives false.
     */
    private fun ClickData?.isRetryClick(): Boolean {
        return (this?.payload as? UiBlockAction.Ok)?.actionId == "retry"
    }

    private fun loadSberPayParams() {
        // InProgress is published before the coroutine is launched, so the state changes as soon
        // as loading is requested.
        resultStatePublisher.publishState(SberPayResultState.InProgress)
        viewModelScope.launchWithStrategy(
            block = {
                val sberPayStatusParams = withContext(dispatchersProvider.default) {
                    // The loaded parameters are written into the payload before startPayment runs.
                    // startPayment reads them back from the payload, so reordering these steps
                    // would start nothing.
                    interactor.getSberPayParams(startParams.promoSlot)
                }
                payload.value = payload.value.copy(sberPayParams = sberPayStatusParams)
                resultStatePublisher.publishState(SberPayResultState.Empty)
                startPayment()
            },
            onError = { error ->
                resultStatePublisher.publishState(SberPayResultState.PayFailure)
                val uiError = errorMapper.toUiError(
                    error = error,
                    retryable = true
                )
                payload.value = payload.value.copy(isErrorDialogShowed = true)
                events.postValue(
                    SberPayViewCommand.ShowError(
                        uiError = uiError,
                        clickAction = { action -> action.runIfRetry { loadSberPayParams() } },
                        onDismissAction = { data ->
                            payload.value = payload.value.copy(isErrorDialogShowed = false)
                            if (data.isRetryClick().not()) {
                                resetAndExit()
                            }
                        }
                    )
                )
            }
        )
    }

    /**
     * Shared by the binding-error, load-error and Canceled paths. It clears the published state to
     * Empty before posting Exit.
     */
    private fun resetAndExit() {
        resultStatePublisher.publishState(SberPayResultState.Empty)
        exit()
    }

    private fun startPayment() {
        // Does nothing when the status has not been loaded or carries no merchant login, leaving the
        // screen open with the last published state, which is Empty.
        payload.value.sberPayParams?.let { params ->
            params.merchantLogin?.let {
                // The callback is a function reference, so every result from the interactor is
                // routed to processCallback.
                interactor.startPayment(
                    merchantLogin = it,
                    bankInvoiceId = params.bankInvoiceId,
                    orderNumber = params.orderId,
                    callback = ::processCallback
                )
            }
        }
    }

    private fun processCallback(result: SberPaymentResult) {
        viewModelScope.launchWithStrategy {
            // Moves to the main dispatcher before touching the payload, the publisher or the
            // events. This holds whichever thread the interactor invokes the callback on.
            withContext(dispatchersProvider.main()) {
                when (result) {
                    SberPaymentResult.Processing -> {
                        resultStatePublisher.publishState(SberPayResultState.InProgress)
                    }
                    SberPaymentResult.Canceled -> {
                        resultStatePublisher.publishState(SberPayResultState.Empty)
                        // Empty is published here and again inside resetAndExit, so observers may
                        // see it twice.
                        resetAndExit()
                    }
                    SberPaymentResult.Success -> {
                        resultStatePublisher.publishState(SberPayResultState.PaySuccess)
                        // PaySuccess is published only briefly, because checkSberPayBound
                        // immediately publishes InProgress.
                        checkSberPayBound()
                    }
                    is SberPaymentResult.Error -> {
                        Timber.d(result.error)
                        // Drops any Error that arrives while an error dialog is still shown, so
                        // repeated failures from the callback produce only one dialog.
                        if (payload.value.isErrorDialogShowed) {
                            return@withContext
                        }
                        payload.value = payload.value.copy(isErrorDialogShowed = true)
                        resultStatePublisher.publishState(SberPayResultState.PayFailure)
                        val uiData = uiDataMapper.mapError(result.error)
                        events.postValue(
                            SberPayViewCommand.ShowError(
                                uiError = uiData,
                                clickAction = { exit() },
                                onDismissAction = { data ->
                                    payload.value = payload.value.copy(isErrorDialogShowed = false)
                                    if (data.isRetryClick().not()) {
                                        exit()
                                    }
                                }
                            )
                        )
                    }
                }
            }
        }
    }
}
