/*
 * Drives the debt payment screen. On start it either hands a fine's payment link to the
 * coordinator or runs a pay call for a fine or a bill, and then reports the outcome. Results go
 * three ways: a pay-status action through payStatusInteractor, a one-shot dialog or error through
 * events, and navigation through the coordinator. state starts with progress shown, and progress
 * is switched off only on success.
 */
package ru.belnolor.debt.presentation

import androidx.lifecycle.MutableLiveData
import b70.DebtViewAction
import d50.SchedulersProvider
import f60.ErrorMapper
import fn.subscribeBy
import h30.onNegative
import h30.onPositive
import i70.DebtLoadException
import j70.DebtPayInteractor
import j70.DebtPayStatusInteractor
import l70.DebtEvent
import l70.DebtState
import m70.DebtDialogMapper
import n70.DebtCoordinatorAction
import o50.NetworkException
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import ru.belnolor.debt.presentation.data.DebtStartParams
import s60.Coordinator
import y60.SingleLiveEvent
import z60.mutableLiveDataOf
import z60.singleLiveEvent

class DebtViewModel(
    private val params: DebtStartParams,
    private val payInteractor: DebtPayInteractor,
    private val payStatusInteractor: DebtPayStatusInteractor,
    private val schedulers: SchedulersProvider,
    private val errorMapper: ErrorMapper,
    private val coordinator: Coordinator<DebtCoordinatorAction>,
    private val dialogMapper: DebtDialogMapper
) : BaseRxViewModel() {

    val state: MutableLiveData<DebtState> = mutableLiveDataOf(DebtState(shouldShowProgress = true))

    val events: SingleLiveEvent<DebtEvent> = singleLiveEvent()

    /**
     * Empty for Bill params and for a Fine without a payment link, and only then does loadDebt go
     * on to the pay call.
     */
    private val fineComment: String
        get() = (params as? DebtStartParams.Fine)?.paymentLink.orEmpty()

    /**
     * The dialog content comes from the start amount; the positive button dismisses, and the
     * negative one finishes the flow.
     */
    private fun showDialog() {
        events.value = DebtEvent.ShowDialog(dialogMapper.map(params.amount)) { event ->
            event.dialog.onPositive {
                coordinator handle DebtCoordinatorAction.Dismiss
            }
            event.dialog.onNegative {
                coordinator handle DebtCoordinatorAction.Finish
            }
        }
    }

    private fun loadDebt() {
        // A Fine that carries a link skips the pay call entirely and only asks the coordinator to
        // open the link.
        if (fineComment.isNotEmpty()) {
            coordinator handle DebtCoordinatorAction.OpenFine(fineComment)
            return
        }
        // The when has no else branch, so every DebtStartParams kind must be covered here for this
        // to compile.
        val source = when (params) {
            is DebtStartParams.Fine -> payInteractor.payFine(params.fineId)
            is DebtStartParams.Bill -> payInteractor.payBill(params.rentId)
        }.subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())
        source.subscribeBy(
            onError = { e ->
                when (e) {
                    is DebtLoadException -> {
                        // The link from the exception is forwarded so the status listener can show
                        // where to pay; the amount dialog follows.
                        if (params is DebtStartParams.Fine) {
                            payStatusInteractor.sendForFine(DebtViewAction.ShowPaymentLink(e.link))
                        } else if (params is DebtStartParams.Bill) {
                            payStatusInteractor.sendForBill(DebtViewAction.ShowPaymentLink(e.link))
                        }
                        showDialog()
                    }
                    is NetworkException -> {
                        // A network failure sends the same action without a link, and then the
                        // same amount dialog is shown.
                        if (params is DebtStartParams.Fine) {
                            payStatusInteractor.sendForFine(DebtViewAction.ShowPaymentLink())
                        } else if (params is DebtStartParams.Bill) {
                            payStatusInteractor.sendForBill(DebtViewAction.ShowPaymentLink())
                        }
                        showDialog()
                    }
                    else -> {
                        // Any other error is turned into a message by errorMapper; the "retry"
                        // action reruns the whole load, including the fine-link check.
                        events.value = DebtEvent.ShowError(errorMapper.map(error = e)) { actionId: String ->
                            when (actionId) {
                                "retry" -> loadDebt()
                            }
                        }
                    }
                }
            },
            onComplete = {
                when (params) {
                    is DebtStartParams.Fine -> {
                        // The success status is reported before progress is hidden and the success
                        // dialog is shown.
                        payStatusInteractor.sendForFine(DebtViewAction.Success)
                    }
                    is DebtStartParams.Bill -> {
                        payStatusInteractor.sendForBill(DebtViewAction.Success)
                    }
                }
                state.value = state.value?.withLoading(false)
                events.value = DebtEvent.ShowDialog(dialogMapper.successDialog()) { event ->
                    event.dialog.onPositive {
                        // The success dialog offers only a positive action, which finishes the
                        // flow.
                        coordinator handle DebtCoordinatorAction.Finish
                    }
                }
            }
        ).apply { hasSubscription(this) }
    }

    override fun onStart() {
        super.onStart()
        // Loading begins on the start callback rather than in the constructor, so each onStart
        // call starts a new load.
        loadDebt()
    }
}
