/*
 * Gson-mapped response that describes a parking spot: title, subtitle, icon, address, level and
 * place entries, and action buttons. Every field is nullable with a null default, so a missing
 * JSON key leaves that field null. It extends PayloadErrorResponse.
 */
package ru.belnolor.rent.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.network.entity.IconUrl

data class ParkingDto(

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("subtitle")
    val subtitle: String? = null,

    @SerializedName("iconUrl")
    val iconUrl: IconUrl? = null,

    @SerializedName("address")
    val address: Address? = null,

    @SerializedName("level")
    val level: Level? = null,

    @SerializedName("place")
    val place: Place? = null,

    @SerializedName("buttons")
    val buttons: List<ButtonItemDto>? = null
) : PayloadErrorResponse() {

    /**
     * Holds a title line and a subtitle line, both optional.
     */
    data class Address(

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("subtitle")
        val subtitle: String? = null
    )

    /**
     * Level and Place have the same shape: an optional placeholder text and an optional maxLength
     * limit.
     */
    data class Level(

        @SerializedName("placeholder")
        val placeholder: String? = null,

        @SerializedName("maxLength")
        val maxLength: Int? = null
    )

    data class Place(

        @SerializedName("placeholder")
        val placeholder: String? = null,

        @SerializedName("maxLength")
        val maxLength: Int? = null
    )
}
