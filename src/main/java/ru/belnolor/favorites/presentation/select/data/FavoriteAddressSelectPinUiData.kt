/*
 * Models the map pin for picking a favorite address: a plain pointer, or a pin wrapping address
 * text and colour.
 */
package ru.belnolor.favorites.presentation.select.data

import ru.belnolor.address.presentation.common.data.AddressPinUiData
import ru.belnolor.util.android.utils.recycler.UiData

internal sealed class FavoriteAddressSelectPinUiData : UiData {
    object Pointer : FavoriteAddressSelectPinUiData()
    data class Pin(val data: AddressPinUiData) : FavoriteAddressSelectPinUiData()
}
