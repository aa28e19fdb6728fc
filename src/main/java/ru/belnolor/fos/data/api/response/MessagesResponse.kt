/*
 * Gson response wrapper for a messages list, left null when the key is absent.
 */
package ru.belnolor.fos.data.api.response

import com.google.gson.annotations.SerializedName
import ru.belnolor.fos.data.dto.MessageDto

data class MessagesResponse(
    @SerializedName("messages")
    var messages: List<MessageDto>?
)
