/*
 * Gson model of a rent car action that the server describes: a type string, a title, an icon URL
 * and an ActionDto. All fields stay null when their JSON keys are absent.
 */
package ru.belnolor.rent.data.dto.actions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.network.entity.IconUrl

data class RentCarActionServerDrivenUIActionDto(
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("iconUrl")
    val iconUrl: IconUrl?,
    @SerializedName("action")
    val action: ActionDto?,
) : RentCarAction() {

    companion object
}
