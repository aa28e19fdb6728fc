/*
 * Gson model where totalUnreadCount sits under messages; either level may be null.
 */
package ru.belnolor.fos.data.api.response

import com.google.gson.annotations.SerializedName

data class StatsDto(
    @SerializedName("messages")
    var messages: Messages?
) {
    data class Messages(
        @SerializedName("totalUnreadCount")
        var totalUnreadCount: Int?
    )
}
