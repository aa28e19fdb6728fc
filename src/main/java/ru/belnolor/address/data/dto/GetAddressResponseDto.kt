/*
 * Reverse-geocoding response mapped by Gson: the resolved address parts and the coordinates, in
 * addition to the BaseResponse fields.
 */
package ru.belnolor.address.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class GetAddressResponseDto(
    @SerializedName("address") val address: Address?,
    @SerializedName("coordinates") val coordinates: LatLonDto?,
) : BaseResponse() {

    /**
     * All parts are mutable and nullable; region and formatted are private, so Gson fills them by
     * reflection but only equals, toString and copy can reach them.
     */
    data class Address(

        @SerializedName("country")
        var country: String? = null,

        @SerializedName("city")
        var city: String? = null,

        @SerializedName("region")
        private var region: String? = null,

        @SerializedName("street")
        var street: String? = null,

        @SerializedName("building")
        var building: String? = null,

        @SerializedName("formatted")
        private var formatted: String? = null,
    )
}
