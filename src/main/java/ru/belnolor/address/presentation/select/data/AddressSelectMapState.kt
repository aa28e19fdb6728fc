/*
 * Models the map's state: moving across it, or ready.
 */
package ru.belnolor.address.presentation.select.data

sealed class AddressSelectMapState {
    /**
     * Передвижение по карте
     */
    object Moving : AddressSelectMapState()

    object Ready : AddressSelectMapState()
}
