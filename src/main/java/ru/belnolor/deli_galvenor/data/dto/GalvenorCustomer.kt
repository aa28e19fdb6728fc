/*
 * Gson-mapped customer record with an optional ids map, mobile phone, timezone and nested custom
 * fields, each defaulting to null when absent.
 */
package ru.belnolor.deli_galvenor.data.dto

import com.google.gson.annotations.SerializedName

data class GalvenorCustomer(
    @SerializedName("ids")
    val ids: Map<String, String>? = null,
    @SerializedName("mobilePhone")
    val mobilePhone: String? = null,
    @SerializedName("timezone")
    val timezone: String? = null,
    @SerializedName("customFields")
    val customFields: GalvenorCustomFields? = null,
)
