/*
 * A selection result: either a loaded address string or loading.
 */
package ru.belnolor.address.presentation.select.data

internal sealed class AddressSelectResultState {

    data class Data(val address: String) : AddressSelectResultState()

    object Loading : AddressSelectResultState()
}
