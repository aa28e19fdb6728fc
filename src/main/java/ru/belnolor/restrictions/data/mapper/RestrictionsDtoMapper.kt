/*
 * Builds the network request for a restriction check from a RestrictionsType. toRequest picks an
 * action-type string for the case. It adds coordinates only for geo types and reservation JSON
 * only for Reserve, and the result is the body that RestrictionsApi posts.
 */
package ru.belnolor.restrictions.data.mapper

import com.google.gson.JsonElement
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.restrictions.data.dto.RestrictionsRequest
import ru.belnolor.restrictions.navigation.RestrictionsType

class RestrictionsDtoMapper(
    private val jsonReader: JsonReader
) {

    companion object {
        private const val ACTION_TYPE_RESERVE = "reserve"
        private const val ACTION_TYPE_REVERSE_TO_CANCEL_RESERVE = "reserveToCancelReserve"
        private const val ACTION_TYPE_RESERVE_TO_RATE = "reserveToRate"
        private const val ACTION_TYPE_RENT_STOP = "rentStop"
        private const val ACTION_TYPE_RENT_STOP_GEO = "rentStopGeo"
        private const val ACTION_TYPE_RENT = "rent"
        private const val ACTION_TYPE_PARK = "park"
        private const val ACTION_TYPE_PARKING = "parking"
        private const val ACTION_TYPE_CAMERA = "camera"
        private const val ACTION_TYPE_CHOOSE_MAP = "chooseMap"
    }

    fun toRequest(restrictionsType: RestrictionsType): RestrictionsRequest {
        // Any type implementing GeoRestriction contributes its coordinates, copied into a
        // LatLonDto; every other type leaves coordinates null.
        val coordinates: LatLonDto? = (restrictionsType as? RestrictionsType.GeoRestriction)
            ?.coordinates
            ?.let { LatLonDto(it.lat, it.lon) }
        // Reservation data is turned into a JsonElement by jsonReader so it is embedded as JSON; a
        // non-Reserve type or null data yields null.
        val reservationData: JsonElement? = (restrictionsType as? RestrictionsType.Reserve)
            ?.reservationData
            ?.let { jsonReader.parseJson(it) }

        // The when is an expression with no else, so adding a RestrictionsType case breaks
        // compilation until the case gets an action string. Park and ParkWithCoordinates both send
        // park.
        val actionType: String = when (restrictionsType) {
            is RestrictionsType.Reserve -> ACTION_TYPE_RESERVE
            is RestrictionsType.RentStop -> ACTION_TYPE_RENT_STOP
            is RestrictionsType.RentStopGeo -> ACTION_TYPE_RENT_STOP_GEO
            is RestrictionsType.Rent -> ACTION_TYPE_RENT
            is RestrictionsType.Park,
            is RestrictionsType.ParkWithCoordinates -> ACTION_TYPE_PARK
            is RestrictionsType.Camera -> ACTION_TYPE_CAMERA
            is RestrictionsType.Parking -> ACTION_TYPE_PARKING
            is RestrictionsType.ChooseMap -> ACTION_TYPE_CHOOSE_MAP
            is RestrictionsType.ReserveToCancelReserve -> ACTION_TYPE_REVERSE_TO_CANCEL_RESERVE
            is RestrictionsType.ReserveToRate -> ACTION_TYPE_RESERVE_TO_RATE
        }
        return RestrictionsRequest(actionType, reservationData, coordinates)
    }
}
