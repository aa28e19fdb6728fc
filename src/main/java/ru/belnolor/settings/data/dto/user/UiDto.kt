/*
 * Gson-mapped UI config whose only field is a nullable blockScreen description.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ButtonItemDto
import ru.belnolor.network.entity.IconUrl

data class UiDto(
    @SerializedName("blockScreen")
    val blockScreen: BlockScreen? = null
) {

    /**
     * Screen content made of a title, subtitle, icon, background color kept as a raw string, and a
     * list of ButtonItemDto buttons; any of these may be null.
     */
    data class BlockScreen(

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("subtitle")
        val subtitle: String? = null,

        @SerializedName("iconUrl")
        val iconUrl: IconUrl? = null,

        @SerializedName("backgroundColor")
        val backgroundColor: String? = null,

        @SerializedName("buttons")
        val buttons: List<ButtonItemDto>? = null
    )
}
