/*
 * Gson model of one support theme, with nullable id and title.
 */
package ru.belnolor.helpdesk.data.dto

import com.google.gson.annotations.SerializedName

internal data class HelpdeskThemeDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?,
)
