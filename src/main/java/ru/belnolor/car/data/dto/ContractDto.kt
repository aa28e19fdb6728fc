/*
 * Contract record read by Gson from the JSON keys id, time, title, type and url, each staying null
 * when absent.
 */
package ru.belnolor.car.data.dto

import com.google.gson.annotations.SerializedName

data class ContractDto(
    @SerializedName("id") private val id: Int? = null,
    @SerializedName("time") private val time: String? = null,
    @SerializedName("title") private val title: String? = null,
    @SerializedName("type") private val type: String? = null,
    @SerializedName("url") private val url: String? = null
)
