/*
 * Holds the serialized cars response: a nullable list of car items, search settings, two flags and
 * an optional toast, on top of BaseResponse.
 */
package ru.belnolor.cars.data.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.core_entity.entity.sdui.SduiToast

/**
 * Every field can be null, so callers must check each one; only toastNotification has a default,
 * read from the JSON key notification.
 */
@Serializable
data class CarsResponse(
    val cars: List<CarItem?>?,
    val limited: Boolean?,
    val search: Search?,
    val showFilterText: Boolean?,
    @SerialName("notification")
    val toastNotification: SduiToast? = null,
) : BaseResponse() {

    /**
     * Search settings sent with the car list; both values can be null.
     */
    @Serializable
    data class Search(
        val placeholder: String?,
        val minLength: Int?,
    )

    /**
     * One car with coordinates, number and ids; rotation is read from the key magnetic and blocked
     * from isBlocked.
     */
    @Serializable
    data class CarItem(
        val id: Int?,
        val lat: Double?,
        val lon: Double?,
        val number: String?,
        val modelId: Int?,
        @SerialName("magnetic")
        val rotation: Float?,
        val styleId: Int?,
        val optionIds: List<Int?>?,
        @SerialName("isBlocked")
        val blocked: Boolean?
    )
}
