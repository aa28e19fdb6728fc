/*
 * Pays a debt as soon as the screen is prepared and reports the outcome through LiveData. If the
 * params carry a non-empty debtId, the screen opens that debt and finishes instead of paying.
 * Otherwise the interactor pays one debt or all debts on the io scheduler and handles the result
 * on main. Failures show either the debt dialog, which offers Extend or Finish, or a generic error
 * that offers a retry. Success shows a dialog whose primary button finishes the screen.
 * loadingState is shared by every branch and also decides whether closing the error may finish the
 * screen.
 */
package ru.belnolor.debt.presentation.debt_pay

import androidx.lifecycle.MutableLiveData
import buttons.onPrimaryClick
import buttons.onRetryClick
import buttons.onSecondaryClick
import coordinator.Coordinator
import debterrors.DebtPayException
import debtpay.DebtAction
import debtpay.DebtParams
import debtpay.DebtState
import dialogs.DebtDialogMapper
import errors.ErrorMapper
import events.SingleLiveEvent
import extensions.isTrue
import interactor.DebtPayInteractor
import io.reactivex.rxkotlin.subscribeBy
import livedata.mutableLiveData
import livedata.singleLiveEvent
import navigation.DebtEvent
import network.ServerException
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import schedulers.SchedulersProvider

class DebtViewModel(
    private val params: DebtParams,
    private val debtPayInteractor: DebtPayInteractor,
    private val schedulers: SchedulersProvider,
    private val errorMapper: ErrorMapper,
    private val coordinator: Coordinator<DebtEvent>,
    private val dialogMapper: DebtDialogMapper
) : BaseRxViewModel() {

    /**
     * This starts as loading because onPrepare calls pay() at once; both outcomes reset it to
     * false, and a retry sets it back to true.
     */
    val loadingState: MutableLiveData<DebtState> = mutableLiveData(DebtState(true))
    val actionEvents: SingleLiveEvent<DebtAction> = singleLiveEvent()

    private fun notifyFinished() {
        coordinator.handle(DebtEvent.Finish)
    }

    /**
     * This is empty for WithoutDebtId params and for a null debtId, and in both cases the network
     * payment path is taken.
     */
    private fun getDebtId(): String = (params as? DebtParams.WithDebtId)?.debtId.orEmpty()

    private fun pay() {
        // A known debtId skips payment: the coordinator gets OpenDebt and then Finish, in that
        // order.
        if (getDebtId().isNotEmpty()) {
            coordinator.handle(DebtEvent.OpenDebt(getDebtId()))

            notifyFinished()
            return
        }

        // WithDebtId pays the single debt and WithoutDebtId pays all debts, both keyed by payId.
        val single = when (params) {
            is DebtParams.WithDebtId -> debtPayInteractor.payDebt(params.payId)
            is DebtParams.WithoutDebtId -> debtPayInteractor.payAllDebts(params.payId)
        }

        addJob(
            single.subscribeOn(schedulers.io())
                .observeOn(schedulers.main())
                .subscribeBy(
                    onError = {
                        loadingState.value = loadingState.value?.withLoading(isLoading = false)
                        when {
                            // A DebtPayException always shows the debt dialog. A ServerException
                            // does so only for WithDebtId; for WithoutDebtId it falls through to
                            // the generic error.
                            it is DebtPayException -> showDialog()

                            it is ServerException && params is DebtParams.WithDebtId -> showDialog()

                            else -> {
                                actionEvents.value = DebtAction.Error(
                                    message = errorMapper.map(it, isOffline = true),
                                    onTryAgain = { buttonId: String ->
                                        onRetryClick(buttonId) {
                                            // Loading is marked true before retrying, so onClose
                                            // will not finish the screen while the retried payment
                                            // is running.
                                            loadingState.value = loadingState.value?.withLoading(isLoading = true)
                                            pay()
                                        }
                                    },
                                    onClose = {
                                        if (!loadingState.value?.isLoading.isTrue()) {
                                            coordinator.handle(DebtEvent.Finish)
                                        }
                                    }
                                )
                            }
                        }
                    },
                    onComplete = {
                        loadingState.value = loadingState.value?.withLoading(isLoading = false)
                        actionEvents.value = DebtAction.Dialog(
                            dialogModel = dialogMapper.mapSuccessDialog(),
                            onButtonClick = { click ->
                                onPrimaryClick(click.id) {
                                    coordinator.handle(DebtEvent.Finish)
                                }
                            }
                        )
                    }
                ),
            "pay"
        )
    }

    /**
     * The same click id reaches both handlers, and onPrimaryClick and onSecondaryClick decide
     * which one acts: primary sends Extend and secondary sends Finish.
     */
    private fun showDialog() {
        actionEvents.value = DebtAction.Dialog(
            dialogModel = dialogMapper.mapDebtDialog(params.debtInfo),
            onButtonClick = { click ->
                onPrimaryClick(click.id) {
                    coordinator.handle(DebtEvent.Extend)
                }
                onSecondaryClick(click.id) {
                    coordinator.handle(DebtEvent.Finish)
                }
            }
        )
    }

    override fun onPrepare() {
        super.onPrepare()
        pay()
    }

    private companion object
}
