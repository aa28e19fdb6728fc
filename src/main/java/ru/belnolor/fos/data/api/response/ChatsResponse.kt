/*
 * Gson response wrapper for a chats list, which may be null.
 */
package ru.belnolor.fos.data.api.response

import com.google.gson.annotations.SerializedName
import ru.belnolor.fos.data.dto.ChatDto

class ChatsResponse(
    @SerializedName("chats")
    var chats: List<ChatDto>?
)
