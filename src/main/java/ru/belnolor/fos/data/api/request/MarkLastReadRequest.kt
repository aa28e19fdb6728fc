/*
 * Gson request body carrying a single lastReadAt timestamp string.
 */
package ru.belnolor.fos.data.api.request

import com.google.gson.annotations.SerializedName

data class MarkLastReadRequest(
    @SerializedName("lastReadAt")
    val lastReadAt: String
)
