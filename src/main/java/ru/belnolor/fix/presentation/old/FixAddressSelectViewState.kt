/*
 * Deprecated render state for the fix address screen, grouping the selection result, an optional
 * toolbar, the content and action item lists, and the address pin data.
 */
package ru.belnolor.fix.presentation.old

import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.address.presentation.select.data.AddressSelectResultUiData
import ru.belnolor.components.data.ui.ToolbarUiData
import ru.belnolor.util.android.utils.recycler.UiData

@Deprecated("")
data class FixAddressSelectViewState(
    val resultUiData: AddressSelectResultUiData,
    val toolbarUiData: ToolbarUiData?,
    val contentUiData: List<UiData>,
    val actionsUiData: List<UiData>,
    val addressPinUiData: AddressPinUiData,
)
