/*
 * Body that finishes binding; it sends only the source string.
 */
package ru.belnolor.sberpay.data.dto

import com.google.gson.annotations.SerializedName

data class FinishSberPayRequest(
    @SerializedName("source")
    val source: String
)
