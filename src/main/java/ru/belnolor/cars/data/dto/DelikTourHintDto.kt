/*
 * Gson-mapped hint with a title, an icon and an action; every field is nullable, so missing JSON
 * keys arrive as null.
 */
package ru.belnolor.cars.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

data class DelikTourHintDto(
    @SerializedName("title")
    val title: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("action")
    val action: ActionDto?,
)
