package ru.belnolor.rents_history.data.dto

import com.google.gson.annotations.SerializedName

/**
 * Paging links of a history page; next is null on the last page.
 */
data class PageLinksDto(
    @SerializedName("next") val next: String? = null,
)
