/*
 * Drives the cars partner consent sheet: it loads the consent from the repository, keeps it in a
 * state flow, and answers the base sheet's requests for header, content and buttons by mapping the
 * current state on each call. Loading happens in onContentReset; a failure becomes a ShowError
 * command whose action can call onContentReset again and whose dismiss closes the sheet. A click
 * that resolves to the consent action saves the parameters in a coroutine and closes the sheet.
 */
package ru.belnolor.cars_partner.presentation

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ru.belnolor.cars_partner.data.dto.ConsentParams
import ru.belnolor.cars_partner.data.repo.CarsPartnerRepo
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.viewmodel.extensions.createStateFlow
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewCommand
import ru.belnolor.belnolor_core.presentation.deli_sheet.DeliSheetViewModel
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.domain.DispatchersProvider

internal class CarsPartnerViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val dispatchersProvider: DispatchersProvider,
    private val carsPartnerRepo: CarsPartnerRepo,
    private val dataMapper: CarsPartnerDataMapper,
    private val errorMapper: ErrorUiMapper,
    private val actionProcessor: CarsPartnerActionProcessor
) : DeliSheetViewModel(coroutineRunner) {

    /**
     * Starts as Loading, so the mapper shows stub content until a load succeeds.
     */
    private val stateFlowHolder: MutableStateFlow<CarsPartnerViewPayload> by lazy {
        createInitialState()
    }

    override fun getContentUiData(): List<Any> = dataMapper.mapItems(stateFlowHolder.value.state)

    override fun getButtonsUiData(): List<Any> = dataMapper.mapActionButtons(stateFlowHolder.value.state)

    override fun getHeaderData() = dataMapper.mapHeader(stateFlowHolder.value.state)

    override fun onItemClick(data: ClickData) {
        actionProcessor.processClick(data) { applyConsent(it) }
    }

    override fun onContentReset() {
        viewModelScope.launchWithStrategy(createUpdateConsentAction(), onError = {
            commandFlow.tryEmit(
                DeliSheetViewCommand.ShowError(
                    uiError = errorMapper.toUiError(it),
                    onActionClick = { it.runIfRetry { onContentReset() } },
                    dismissAction = { close() }
                )
            )
        })
    }

    /**
     * The repository read runs on the default dispatcher; the state update and updateState run
     * back in the launching context after it returns, and are skipped if it throws.
     */
    private fun createUpdateConsentAction(): suspend CoroutineScope.() -> Unit = {
        val consent = withContext(dispatchersProvider.default) {
            carsPartnerRepo.getConsent()
        }

        stateFlowHolder.value = stateFlowHolder.value.copy(state = ScreenState.Data(consent))
        updateState()
    }

    private fun applyConsent(params: ConsentParams) {
        viewModelScope.launchWithStrategy(
            block = createConsentAction(params)
        )
        // close is called as soon as the save is launched, not after it finishes.
        close()
    }

    private fun createConsentAction(params: ConsentParams)
            : suspend CoroutineScope.() -> Unit = {
        withContext(dispatchersProvider.default) {
            carsPartnerRepo.saveConsent(params)
        }
    }

    private fun createInitialState() = createStateFlow(CarsPartnerViewPayload(ScreenState.Loading()))
}
