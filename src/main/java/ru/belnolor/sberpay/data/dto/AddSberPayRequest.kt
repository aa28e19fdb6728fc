/*
 * Body that starts binding; Gson writes deeplink under the key deepLink.
 */
package ru.belnolor.sberpay.data.dto

import com.google.gson.annotations.SerializedName

data class AddSberPayRequest(
    @SerializedName("deepLink")
    val deeplink: String,
    @SerializedName("source")
    val source: String
)
