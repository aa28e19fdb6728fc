/*
 * Runs the prolong constructor screen on top of ConstructorViewModel. Each onStateChanged call
 * loads data through the interactor on the IO dispatcher and stores it in viewPayloadState. The
 * loaded data then supplies the action button and the result. A failed load emits a ShowError
 * command: its retry reruns the load, and its cancel either leaves the screen or keeps the data
 * already shown.
 */
package ru.belnolor.constructor_prolong.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.components.data.runIfCancel
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.constructor.domain.entity.ConstructorParams
import ru.belnolor.constructor.domain.entity.ConstructorResult
import ru.belnolor.constructor.presentation.ConstructorViewCommand
import ru.belnolor.constructor.presentation.ConstructorViewModel
import ru.belnolor.constructor.presentation.data.ConstructorDataState
import ru.belnolor.constructor_prolong.data.interactor.ProlongConstructorInteractor
import ru.belnolor.constructor_prolong.domain.entity.ProlongConstructorResult
import ru.belnolor.constructor_prolong.navigation.ProlongConstructorStartParams
import ru.belnolor.insurance.navigation.InsuranceActionProcessor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy

internal class ProlongConstructorViewModel(
    override val coroutineRunner: CoroutineRunner,
    params: ProlongConstructorStartParams,
    constructorInteractor: ProlongConstructorInteractor,
    private val errorUiMapper: ErrorUiMapper,
    insuranceActionProcessor: InsuranceActionProcessor,
    commonActionProcessor: CommonActionProcessor,
) : ConstructorViewModel(
    coroutineRunner,
    params,
    insuranceActionProcessor,
    commonActionProcessor
) {

    private val interactor = constructorInteractor

    override val actionButtonBlock: ActionButtonUiBlock?
        get() = viewPayloadState.value.currentData?.button

    /**
     * Built anew on each read with default ConstructorParams values.
     */
    override val baseParams: ConstructorParams
        get() = ConstructorParams()

    /**
     * Read from the current data at access time; before any load the tariff id falls back to an
     * empty string and confirmation is null.
     */
    override val result: ConstructorResult get() = ProlongConstructorResult(
        tariffId = viewPayloadState.value.currentData?.tariffId ?: "",
        confirmation = viewPayloadState.value.currentData?.confirmation
    )

    /**
     * Counts load requests; only the response whose generation still matches this counter may
     * update state.
     */
    private var loadGeneration = 0

    override fun onStateChanged() {
        // Example: calls 1 and 2 overlap; when call 1 returns, loadGeneration is 2, so its data is
        // dropped at the check below.
        val generation = ++loadGeneration
        viewModelScope.launchWithStrategy({
            // The network call runs on the IO dispatcher; state is updated after returning to the
            // launching context. A response of an older call is dropped once a newer one started.
            val data = withContext(Dispatchers.IO) { interactor.getConstructor(createParams()) }
            if (generation != loadGeneration) return@launchWithStrategy
            viewPayloadState.value = viewPayloadState.value.copy(
                dataState = ConstructorDataState.Done,
                currentData = data
            )
            refreshViewState()
        }, {
            // Errors are shown with both retry and cancel enabled; retry starts a new generation
            // through onStateChanged.
            commandFlow.tryEmit(
                ConstructorViewCommand.ShowError(
                    uiError = errorUiMapper.toUiError(it, cancellable = true, retryable = true),
                    onActionClick = { errorAction ->
                        errorAction.runIfRetry { onStateChanged() }
                        errorAction.runIfCancel {
                            // With nothing loaded yet there is no data to fall back to, so cancel
                            // leaves the constructor.
                            if (viewPayloadState.value.currentData == null) {
                                onExit()
                            } else {
                                // Otherwise the earlier data stays, and only dataState is reset to
                                // Done before refreshing.
                                viewPayloadState.value = viewPayloadState.value.copy(
                                    dataState = ConstructorDataState.Done
                                )
                                refreshViewState()
                            }
                        }
                    }
                )
            )
        })
    }

}
