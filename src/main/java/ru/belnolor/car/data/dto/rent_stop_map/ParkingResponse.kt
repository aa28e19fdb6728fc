/*
 * Response to a parking query, extending BaseResponse rather than PayloadErrorResponse.
 * Coordinates decode straight into LatLon, and an absent isParkingAvailable key gives null, not
 * false.
 */
package ru.belnolor.car.data.dto.rent_stop_map

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.util.data.LatLon

data class ParkingResponse(
    @SerializedName("address") val address: Address?,
    @SerializedName("coordinates") val coordinates: LatLon?,
    @SerializedName("isParkingAvailable") val isParkingAvailable: Boolean?,
) : BaseResponse() {
    /**
     * Every address part may be null, and formatted arrives as its own key rather than being built
     * from the other parts.
     */
    data class Address(
        @SerializedName("country") val country: String?,
        @SerializedName("city") val city: String?,
        @SerializedName("region") val region: String?,
        @SerializedName("street") val street: String?,
        @SerializedName("building") val building: String?,
        @SerializedName("formatted") val formatted: String?,
    )
}
