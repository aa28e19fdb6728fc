/*
 * Gson model of a label module with a title and icon, both null when the JSON omits them.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.IconUrl

data class RentsHistoryLabelDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("iconUrl") val iconUrl: IconUrl? = null,
) : TypedModuleDto() {

    companion object
}
