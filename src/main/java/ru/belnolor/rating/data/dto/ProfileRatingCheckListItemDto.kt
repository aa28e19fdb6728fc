/*
 * One goal row in a rating checklist. Checked stays null when the JSON leaves it out.
 */
package ru.belnolor.rating.data.dto

import com.google.gson.annotations.SerializedName

data class ProfileRatingCheckListItemDto (
    @SerializedName("title")
    val title: String?,
    @SerializedName("checked")
    val checked: Boolean?
)
