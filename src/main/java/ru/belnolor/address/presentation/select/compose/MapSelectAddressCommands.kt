package ru.belnolor.address.presentation.select.compose

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.components.error.UiError

/**
 * One-shot commands of the address selection map. Not sealed: screens built on it (rent stop map,
 * fix tariff map) add their own.
 */
interface MapSelectAddressCommands {

    data object Back : MapSelectAddressCommands

    data class OpenSearch(val search: AddressSearchStartParams) : MapSelectAddressCommands

    data class ShowError(val error: UiError) : MapSelectAddressCommands

    data object RequestLocationPermission : MapSelectAddressCommands

    data object ShowGeoPermissionsDeniedAlert : MapSelectAddressCommands

    data object ShowLocationDeniedAlert : MapSelectAddressCommands
}
