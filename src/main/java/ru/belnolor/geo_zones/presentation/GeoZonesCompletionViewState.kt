/*
 * Final render state for the screen, split into pin data, address result, an optional toolbar and
 * recycler info items.
 */
package ru.belnolor.geo_zones.presentation

import ru.belnolor.address.presentation.common.data.ChooseMapPinUIData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class GeoZonesCompletionViewState(
    val pinUiData: ChooseMapPinUIData,
    val resultUiData: AddressSelectResultUiData,
    val toolbarUiData: ToolbarUiData?,
    val infoUiItems: List<UiData>,
)
