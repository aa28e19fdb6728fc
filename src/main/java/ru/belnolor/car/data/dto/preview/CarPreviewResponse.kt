/*
 * Describes a car preview response decoded by Gson, with each field bound to the JSON key in its
 * SerializedName. Every field is nullable, so a key missing from the payload leaves that field
 * null. It also inherits whatever PayloadErrorResponse declares.
 */
package ru.belnolor.car.data.dto.preview

import com.google.gson.annotations.SerializedName
import ru.belnolor.cars.data.dto.CarFeaturesDto
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.HeaderAdditionalInfoDto
import ru.belnolor.common.data.dto.LocationDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.common.data.dto.car.CarImagesDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class CarPreviewResponse(
    @SerializedName("location") val location: LocationDto?,
    @SerializedName("additionalInfo") val additionalInfo: HeaderAdditionalInfoDto?,
    @SerializedName("car") val car: Car?,
    @SerializedName("modules") val modules: List<TypedModuleDto>?,
    @SerializedName("buttons") val buttons: List<ButtonItemDto>?,
) : PayloadErrorResponse() {
    /**
     * Nested car block. Its details list and images object may be null independently of the car
     * id.
     */
    data class Car(
        @SerializedName("carId") val carId: String?,
        @SerializedName("carModel") val carModel: String?,
        @SerializedName("details") val details: List<CarFeaturesDto>?,
        @SerializedName("images") val images: CarImagesDto?,
    )
}
