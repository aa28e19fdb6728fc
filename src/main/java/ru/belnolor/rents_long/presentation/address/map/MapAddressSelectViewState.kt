/*
 * Bundles the rendered screen: result text, center pin, optional toolbar, and two UiData lists
 * whose types match the mapper's createLoaderList and createActionButtons results.
 */
package ru.belnolor.rents_long.presentation.address.map

import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.rents_long.presentation.address.data.MapPinUIData
import ru.belnolor.util.android.utils.recycler.UiData

data class MapAddressSelectViewState(
    val resultUiData: AddressSelectResultUiData,
    val addressPinUiData: MapPinUIData,
    val toolbarUiData: ToolbarUiData?,
    val contentUiData: List<UiData>,
    val actionsUiData: List<UiData>
)
