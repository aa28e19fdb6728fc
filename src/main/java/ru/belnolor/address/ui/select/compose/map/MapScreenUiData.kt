/*
 * Holds everything the map address screen draws: the search address, the pin chooser location, the
 * bottom sheet state and whether the progress overlay is shown.
 */
package ru.belnolor.address.ui.select.compose.map

import androidx.compose.runtime.Immutable
import ru.belnolor.address.ui.select.compose.address.MapAddressUiData
import ru.belnolor.address.ui.select.compose.bottom_sheet.MapBottomSheetUiData
import ru.belnolor.address.ui.select.compose.pin.PinChooserLocationUiData

@Immutable
data class MapScreenUiData(
  val searchAddress: MapAddressUiData,
  val pinChooserLocation: PinChooserLocationUiData,
  val bottomSheet: MapBottomSheetUiData,
  val isOverlayProgressEnabled: Boolean,
)
