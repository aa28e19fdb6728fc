/*
 * Connects the geo zones info screen to the tariff interactor and hands state and commands to the
 * UI handler. Each new subscription to commands starts a load. The load reuses a cached response
 * that has zone descriptions; otherwise it shows loading and fetches a new response. Screen
 * actions either retry the load from an error button or send a back command.
 */
package ru.belnolor.fix.presentation.geo_zones

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onSubscription
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.fix.data.dto.GeoZonesInfoResponse
import ru.belnolor.fix.domain.interactor.FixTariffMapInteractor
import ru.belnolor.fix.presentation.geo_zones.data.GeoZonesInfoUiData
import ru.belnolor.util.coroutine.launchWithStrategy
import timber.log.Timber

internal class GeoZonesInfoViewModel(
    private val uiHandler: GeoZonesInfoUiHandler,
    private val interactor: FixTariffMapInteractor,
) : BaseViewModel(), UiHandler<GeoZonesInfoUiData, GeoZonesInfoCommands> {
    /**
     * Holds the last fetched response, which is reused only when its description list is not
     * empty.
     */
    private var zonesInfo: GeoZonesInfoResponse? = null

    // Data is (re)loaded whenever the screen subscribes to the commands.
    override val commands: SharedFlow<GeoZonesInfoCommands> =
        uiHandler.commands
            .onSubscription {
                loadGeoZonesInfo()
            }

    override val uiState: StateFlow<GeoZonesInfoUiData>
        get() = uiHandler.uiState

    private fun loadGeoZonesInfo() {
        // For example, a cached response with three descriptions is shown at once, while a null
        // cache or zero descriptions leads to a fresh fetch.
        val data = zonesInfo?.takeIf { it.zonesDescriptions.isNotEmpty() }
            ?: run {
                uiHandler.showLoading()
                viewModelScope.launchWithStrategy(
                    {
                        val newData = interactor.loadFixTariff()
                        // The response is cached before it is shown, so a later subscription can
                        // reuse it without a request.
                        zonesInfo = newData
                        uiHandler.showData(newData)
                    },
                    { error ->
                        Timber.d(error)
                        uiHandler.showError(error)
                    },
                )
                // This returns from loadGeoZonesInfo itself, so the final showData is skipped
                // while the request runs asynchronously.
                return
            }
        uiHandler.showData(data)
    }

    fun onAction(action: UiAction) {
        when (action) {
            is GeoZonesInfoScreenUiAction.ErrorClick ->
                action.data.actionId.runIfRetry {
                    loadGeoZonesInfo()
                }

            is GeoZonesInfoScreenUiAction.ErrorDismiss ->
                if (action.data == null) uiHandler.goBack()

            GeoZonesInfoScreenUiAction.Back -> uiHandler.goBack()

            else -> {}
        }
    }
}
