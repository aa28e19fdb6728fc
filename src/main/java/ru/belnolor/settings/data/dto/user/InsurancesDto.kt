/*
 * Gson-mapped object holding only a nullable title string.
 */
package ru.belnolor.settings.data.dto.user

import com.google.gson.annotations.SerializedName

data class InsurancesDto(

    @SerializedName("title")
    val title: String? = null,
)
