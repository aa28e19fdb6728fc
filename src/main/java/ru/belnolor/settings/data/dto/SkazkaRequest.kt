/*
 * Request body carrying a single integer flag, serialized by Gson as enable.
 */
package ru.belnolor.settings.data.dto

import com.google.gson.annotations.SerializedName

data class SkazkaRequest(
    @SerializedName("enable") private val enable: Int
)
