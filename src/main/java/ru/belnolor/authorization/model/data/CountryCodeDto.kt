/*
 * A single country entry as parsed by Gson; every field is nullable and defaults to null, so the
 * mapper must handle absent values.
 */
package ru.belnolor.authorization.model.data

import com.google.gson.annotations.SerializedName

data class CountryCodeDto(
    @SerializedName("code")
    val code: String? = null,
    @SerializedName("name_native")
    val name: String? = null,
    @SerializedName("phone_code")
    val phoneCode: String? = null,
    @SerializedName("phone_pattern")
    val phonePattern: String? = null
)
