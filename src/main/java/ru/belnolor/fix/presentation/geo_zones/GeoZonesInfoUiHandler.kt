/*
 * Holds the geo zones screen state and its one-off commands, which the view model drives from load
 * results. The state starts as Loading and becomes mapped content or the error state, while error
 * and back notices go out as commands. The state lives in a StateFlow, and commands go through an
 * event shared flow that is exposed read-only.
 */
package ru.belnolor.fix.presentation.geo_zones

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.belnolor.core.viewmodel.extensions.createEventSharedFlow
import ru.belnolor.deli_compose.presentation.ui_handler.UiHandler
import ru.belnolor.fix.data.dto.GeoZonesInfoResponse
import ru.belnolor.fix.presentation.geo_zones.data.GeoZonesInfoUiData
import ru.belnolor.fix.presentation.geo_zones.mapper.GeoZonesInfoUiMapper

internal class GeoZonesInfoUiHandler(
    private val uiMapper: GeoZonesInfoUiMapper,
) : UiHandler<GeoZonesInfoUiData, GeoZonesInfoCommands> {

    private val mutableUiState = MutableStateFlow<GeoZonesInfoUiData>(GeoZonesInfoUiData.Loading)
    override val uiState = mutableUiState.asStateFlow()

    private val events = createEventSharedFlow<GeoZonesInfoCommands>()
    override val commands: SharedFlow<GeoZonesInfoCommands> = events.asSharedFlow()

    fun showData(zonesInfo: GeoZonesInfoResponse) {
        mutableUiState.update { uiMapper.toContent(zonesInfo) }
    }

    fun showLoading() {
        mutableUiState.update { GeoZonesInfoUiData.Loading }
    }

    fun showError(error: Throwable) {
        // The state changes before the command is emitted, so the screen is already in the error
        // state when the error command arrives.
        mutableUiState.update { GeoZonesInfoUiData.Error }
        // tryEmit never suspends; it returns false and drops the command if the flow cannot accept
        // it at that moment.
        events.tryEmit(GeoZonesInfoCommands.ShowError(uiMapper.toError(error)))
    }

    fun goBack() {
        events.tryEmit(GeoZonesInfoCommands.Back)
    }
}
