package ru.belnolor.rents_long.presentation.address

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.rents_long.data.analytics.AnalyticsSender
import ru.belnolor.rents_long.domain.entity.MapAddressSelectResult
import ru.belnolor.rents_long.domain.entity.SelectAddressScreenData
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectObserver
import timber.log.Timber

class SelectAddressViewModel(
    private val screenData: SelectAddressScreenData,
    private val uiHandler: SelectAddressUiHandler,
    private val mapAddressSelectObserver: MapAddressSelectObserver,
    analyticsSender: AnalyticsSender,
) : BaseViewModel() {

    // Keeps the address picker from being opened again while a selection is pending.
    private var selectionStarted = false

    init {
        analyticsSender.trackAddress()
        observeLocationSelect()
    }

    /**
     * onSubscription runs for each new collector once it is subscribed, so the picker request it
     * emits reaches that collector (the commands keep nothing for late ones); the
     * selectionStarted guard keeps repeat subscriptions from opening it twice.
     */
    val commands: Flow<SelectAddressCommands> = uiHandler.commands.onSubscription {
        requestAddressSelection()
    }

    private fun observeLocationSelect() {
        mapAddressSelectObserver.observeResults()
            .onEach(::handleSelectionResult)
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun requestAddressSelection() {
        // Reset only when a result arrives, so a picker closed without producing a result leaves
        // later requests ignored.
        if (selectionStarted) return
        selectionStarted = true
        uiHandler.openAddressSelect(screenData.regionCode)
    }

    private fun handleSelectionResult(result: MapAddressSelectResult) {
        // Cleared before navigating so that any later collection can open the picker again.
        selectionStarted = false
        when (result) {
            is MapAddressSelectResult.Selected -> uiHandler.openBookingConfirmation(
                carId = screenData.carId,
                regionCode = screenData.regionCode,
                tariffId = screenData.tariffId,
                dateTimePeriod = screenData.dateTimePeriod,
                deliveryLocation = result.location,
            )

            else -> uiHandler.goBack()
        }
    }
}
