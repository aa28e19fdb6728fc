/*
 * Lists the one-off actions the address select screen sends to its view: showing or framing zones
 * on the map, moving the camera, showing an error with an action callback, opening search, asking
 * for or reporting location permission, exiting and toggling location. MoveToLocation uses zoom 15
 * unless given one. Because ShowError is a data class holding a lambda, two ShowError values are
 * equal only when they share the same lambda instance.
 */
package ru.belnolor.address.presentation.select

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.components.error.UiError
import ru.belnolor.deli_dgis.data.DGisCoordinates
import ru.belnolor.map_new.domain.entity.GeoZoneData

sealed class AddressSelectViewCommand {

    data class ShowZones(
        val data: List<GeoZoneData>
    ) : AddressSelectViewCommand()

    data class MoveToZones(
        val coordinates: List<DGisCoordinates>
    ) : AddressSelectViewCommand()

    data class MoveToLocation(
        val location: DGisCoordinates,
        val zoom: Float = 15.0f
    ) : AddressSelectViewCommand()

    data class ShowError(
        val uiError: UiError,
        val onActionClick: (Any?) -> Unit
    ) : AddressSelectViewCommand()

    data class OpenSearch(
        val params: AddressSearchStartParams
    ) : AddressSelectViewCommand()

    data object RequestLocationPermission : AddressSelectViewCommand()

    data object ShowGeoPermissionsDeniedAlert : AddressSelectViewCommand()

    object Exit : AddressSelectViewCommand()

    data class ToggleLocation(
        val allow: Boolean
    ) : AddressSelectViewCommand()

}
