/*
 * Drives the tariff constructor screen. Each state change loads constructor data on the IO
 * dispatcher and writes it into viewPayloadState. The action button, the result and the follow-up
 * navigation are all read from that state. Payment period params from the observer are patched
 * into the current data and trigger a reload. A generation counter lets only the newest load store
 * its data.
 */
package ru.belnolor.constructor_tariff.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.components.view.widget.insurance.InsuranceWorker
import ru.belnolor.constructor.domain.entity.ConstructorParams
import ru.belnolor.constructor.domain.entity.ConstructorResult
import ru.belnolor.constructor.presentation.ConstructorViewCommand
import ru.belnolor.constructor.presentation.ConstructorViewModel
import ru.belnolor.constructor.presentation.data.ConstructorDataState
import ru.belnolor.constructor_tariff.data.interactor.TariffConstructorInteractor
import ru.belnolor.constructor_tariff.domain.entity.TariffConstructorResult
import ru.belnolor.constructor_tariff.navigation.TariffConstructorPath
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.constructor_tariff_payment_period.domain.interactor.TariffPaymentPeriodObserver
import ru.belnolor.constructor_tariff_payment_period.navigation.TariffPaymentPeriodStartParams
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.coroutine.launchWithStrategy

/**
 * The start params go to the base class and are also kept here for the tariffId and carId used by
 * baseParams.
 */
internal class TariffConstructorViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val params: TariffConstructorStartParams,
    private val errorMapper: ErrorUiMapper,
    private val tariffConstructorInteractor: TariffConstructorInteractor,
    private val tariffPaymentPeriodObserver: TariffPaymentPeriodObserver,
    private val insuranceWorker: InsuranceWorker,
    private val coordinator: Coordinator<TariffConstructorPath>,
    insuranceActionProcessor: InsuranceActionProcessor,
    commonActionProcessor: CommonActionProcessor
) : ConstructorViewModel(
    coroutineRunner,
    params,
    insuranceActionProcessor,
    commonActionProcessor
) {

    override fun onInit() {
        super.onInit()
        // Collection runs in viewModelScope, so it lasts as long as the view model.
        listenTariffPaymentParams()
    }

    /**
     * Null until a load has stored currentData.
     */
    override val actionButtonBlock: ActionButtonUiBlock? get() =
        viewPayloadState.value.currentData?.button

    /**
     * Rebuilt on each read from the start params, not from loaded data.
     */
    override val baseParams get() = ConstructorParams(params.tariffId, params.carId)

    /**
     * With no loaded data the tariff id falls back to an empty string and the confirmation to
     * null. The insurance keys are then taken from an empty block list.
     */
    override val result: ConstructorResult get() = TariffConstructorResult(
        viewPayloadState.value.currentData?.tariffId ?: "",
        viewPayloadState.value.currentData?.confirmation,
        insuranceWorker.getSelectedKeys(viewPayloadState.value.currentData?.uiBlocks ?: listOf())
    )

    /**
     * Counts started loads; a load whose captured number no longer matches drops its result.
     */
    private var loadGeneration = 0

    override fun onStateChanged() {
        // Example: loads 1 and 2 start; if load 1 finishes after load 2 began, 1 != 2 and its data
        // is discarded.
        val generation = ++loadGeneration
        viewModelScope.launchWithStrategy(
            block = {
                val data = withContext(Dispatchers.IO) {
                    // createParams is read when the request runs, so a retry uses the newest
                    // jsonParams set by the payment period listener.
                    tariffConstructorInteractor.getConstructor(createParams())
                }
                if (generation != loadGeneration) return@launchWithStrategy
                viewPayloadState.value = viewPayloadState.value.copy(
                    dataState = ConstructorDataState.Done,
                    currentData = data
                )
                refreshViewState()
            },
            onError = { error ->
                commandFlow.tryEmit(
                    ConstructorViewCommand.ShowError(
                        errorMapper.toUiError(error, true, false),
                        { actionId ->
                            actionId.runIfRetry {
                                // Retry starts a new load under a new generation.
                                onStateChanged()
                            }
                            actionId.runIfCancel {
                                // Cancelling before any data was loaded leaves nothing to show, so
                                // the screen exits.
                                if (viewPayloadState.value.currentData == null) {
                                    onExit()
                                } else {
                                    // Ends an Updating state left by the payment listener while
                                    // keeping the earlier data.
                                    viewPayloadState.value = viewPayloadState.value.copy(
                                        dataState = ConstructorDataState.Done
                                    )
                                    refreshViewState()
                                }
                            }
                        }
                    )
                )
            }
        )
    }

    override fun onPostInit() {
        // Navigates only if the loaded total carries link data, which becomes the payment period
        // payload. Without data or a link, nothing happens.
        viewPayloadState.value.currentData?.total?.link?.data?.let { link ->
            coordinator.navigate(
                TariffConstructorPath.PaymentPeriod(
                    TariffPaymentPeriodStartParams(
                        payload = link
                    )
                )
            )
        }
    }

    // При получении новых параметров периода оплаты обновляет данные конструктора
    private fun listenTariffPaymentParams() {
        // Errors in the observer flow are ignored, so later emissions are still collected.
        tariffPaymentPeriodObserver.observe()
            .onEach { jsonParams ->
                viewPayloadState.run {
                    // An existing Updating state is kept; otherwise the state becomes Updating
                    // with an empty string. jsonParams are copied only into data that already
                    // exists.
                    value = value.copy(
                        dataState = (value.dataState as? ConstructorDataState.Updating)
                            ?: ConstructorDataState.Updating(""),
                        currentData = value.currentData?.copy(jsonParams = jsonParams)
                    )
                }
                refreshViewState()
                // Reloads after showing the updating state; the generation bump discards any load
                // still in flight.
                onStateChanged()
            }
            .ignoreError()
            .launchIn(viewModelScope)
    }
}
