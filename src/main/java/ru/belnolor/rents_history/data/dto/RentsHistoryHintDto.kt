/*
 * Gson model of a hint module with a title, icon and action, each left null when its key is
 * missing.
 */
package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.TypedModuleDto
import ru.belnolor.network.entity.IconUrl

data class RentsHistoryHintDto(
    @SerializedName("title") val title: String? = null,
    @SerializedName("iconUrl") val iconUrl: IconUrl? = null,
    @SerializedName("action") val action: ActionDto? = null,
) : TypedModuleDto() {

    companion object
}
