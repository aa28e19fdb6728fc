/*
 * Screen state assembled from mapper output: the price result, an optional toolbar, recycler
 * items, action buttons and the pin label. Action entries are typed nullable, while content items
 * are not.
 */
package ru.belnolor.fix.presentation

import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal data class FixAddressSelectViewState(
    val resultUiData: AddressSelectResultUiData,
    val toolbarUiData: ToolbarUiData?,
    val contentUiData: List<UiData>,
    val actionsUiData: List<ActionButtonWidgetUiData?>,
    val addressPinUiData: AddressPinUiData
)
