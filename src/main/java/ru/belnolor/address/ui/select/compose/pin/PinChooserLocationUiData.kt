/*
 * Models the pin label's states as a sealed hierarchy, so a when over it must handle all five
 * cases, and each case compares by value.
 */
package ru.belnolor.address.ui.select.compose.pin

import androidx.compose.runtime.Immutable

@Immutable
sealed interface PinChooserLocationUiData {

    data object Loading : PinChooserLocationUiData

    data object Stub : PinChooserLocationUiData

    data class Empty(
        val placeholder: String,
    ) : PinChooserLocationUiData

    data class PositionMoving(
        val placeholder: String,
    ) : PinChooserLocationUiData

    data class Data(val title: String, val badgeText: String?) : PinChooserLocationUiData

}
