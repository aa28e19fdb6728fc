/*
 * Screen model for one fine. onPrepare loads the fine and then reloads it on every debt-payment
 * status event. Each load fetches the fine by id on the io scheduler and caches it in paramsState.
 * It then maps the fine to list items and publishes items and canPay to state on the ui scheduler,
 * with the loading flag raised around the request. A failure emits an Error effect whose "retry"
 * action starts another load. navigateToDetails reads the cached fine and does nothing until a
 * load has succeeded.
 */
package ru.belnolor.trips.presentation.fine_info

import androidx.lifecycle.MutableLiveData
import b2bstatus.IsUserB2bStatusInteractor
import coordination.Coordinator
import debtpayment.DebtPayStatusObserver
import errors.ErrorMapper
import extensions.orFalse
import finemodel.PayStatus
import fineparams.FineInfoParams
import fines.FinesInteractor
import io.reactivex.rxjava3.kotlin.subscribeBy
import ru.belnolor.trips.presentation.fine_info.ItemsMapper
import liveevents.EffectChannel
import livestores.Store
import logging.Logger
import navigation.Navigation
import navigation.NavigationMapper
import ru.belnolor.belnolor_core.presentation.BaseRxViewModel
import rxschedulers.Schedulers
import screenstate.ParamsState
import screenstate.ScreenState

class FineInfoViewModel(
    params: FineInfoParams,
    private val finesInteractor: FinesInteractor,
    private val schedulers: Schedulers,
    private val itemsMapper: ItemsMapper,
    private val errorMapper: ErrorMapper,
    private val coordinator: Coordinator<Navigation>,
    private val navigationMapper: NavigationMapper,
    private val debtPayStatusObserver: DebtPayStatusObserver,
    isUserB2bStatusInteractor: IsUserB2bStatusInteractor
) : BaseRxViewModel() {

    val state: MutableLiveData<ScreenState> = Store.liveData(
        ScreenState(
            isUserB2bStatusInteractor.execute(),
            params.userId,
            emptyList(),
            true,
            false
        )
    )
    val effects: EffectChannel<FineInfoEffect> = Store.eventChannel<FineInfoEffect>()

    /**
     * Holds the fine id from params and the last loaded fine, which is null until the first
     * successful load.
     */
    private val paramsState = Store.of(
        ParamsState(params.id, null)
    )

    override fun onPrepare() {
        super.onPrepare()

        loadData()

        // Each status event reloads the same fine, so a paid fine shows its new status.
        addDisposable(
            debtPayStatusObserver.observe()
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .subscribeBy(
                    onNext = {
                        loadData()
                    },
                    onError = Logger::e
                ),
            "status"
        )
    }

    fun navigateToDetails() {
        // Only a Partial pay status supplies an amount; every other status passes the orEmpty
        // fallback.
        paramsState.value.fine?.let { fine ->
            coordinator.accept(
                navigationMapper.toNavigation(
                    id = paramsState.value.id,
                    address = fine.details().address,
                    amount = (fine.payStatus as? PayStatus.Partial)?.amount.orEmpty()
                )
            )
        }
    }

    private fun loadData() {
        addDisposable(
            finesInteractor
                .getFine(paramsState.value.id)
                .map { fine ->
                    synchronized(paramsState) {
                        // Cached before the items are returned, so the onSuccess handler computes
                        // canPay from this same fine.
                        paramsState.value = paramsState.value.copy(fine = fine)
                    }
                    itemsMapper.mapItems(fine)
                }
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
                .doOnSubscribe {
                    // Raised when the chain is subscribed and cleared in doFinally on both success
                    // and error. If state holds null, both writes leave it null.
                    state.value = state.value?.copy(loading = true)
                }.doFinally {
                    state.value = state.value?.copy(loading = false)
                }
                .subscribeBy(
                    onSuccess = { items ->
                        state.value = state.value?.copy(
                            items = items,
                            canPay = paramsState.value.fine?.let(itemsMapper::canPay).orFalse()
                        )
                    },
                    onError = { err ->
                        effects.value = FineInfoEffect.Error(errorMapper.map(err)) { action ->
                            if (action == "retry") {
                                loadData()
                            }
                        }
                    }
                ),
            "load_data"
        )
    }
}
