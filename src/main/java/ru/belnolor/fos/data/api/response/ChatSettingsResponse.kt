/*
 * Gson maps the JSON path settings.chats to a ChatsSettingsDto nested in SettingsDto.
 */
package ru.belnolor.fos.data.api.response

import com.google.gson.annotations.SerializedName
import ru.belnolor.fos.data.dto.ChatsSettingsDto

data class ChatSettingsResponse(
    @SerializedName("settings")
    var settings: SettingsDto
) {
    class SettingsDto(
        @SerializedName("chats")
        var chats: ChatsSettingsDto
    )
}
