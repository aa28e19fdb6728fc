/*
 * One requirement row parsed by Gson; the JSON keys currentText and hintPoints land in current and
 * hints, and a null isChecked differs from false.
 */
package ru.belnolor.common.data.dto.rating

import com.google.gson.annotations.SerializedName
import ru.belnolor.network.entity.IconUrl

data class RatingRequirementDto(
    @SerializedName("isChecked")
    val isChecked: Boolean? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("currentText")
    val current: String? = null,
    @SerializedName("hintPoints")
    val hints: List<String>? = null,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl? = null
)
