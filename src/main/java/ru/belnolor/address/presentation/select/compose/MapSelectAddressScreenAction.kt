package ru.belnolor.address.presentation.select.compose

import ru.belnolor.address.navigation.AddressSearchStartParams

/**
 * Actions the address selection map hands to its navigation handler. Not sealed: screens built on
 * it add their own.
 */
interface MapSelectAddressScreenAction {

    data object Back : MapSelectAddressScreenAction

    data class OpenSearch(val params: AddressSearchStartParams) : MapSelectAddressScreenAction
}
