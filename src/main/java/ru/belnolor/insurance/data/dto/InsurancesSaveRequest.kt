/*
 * Request body for saving insurances: a list of id and active-flag pairs plus an optional screen
 * value.
 */
package ru.belnolor.insurance.data.dto

import com.google.gson.annotations.SerializedName

data class InsurancesSaveRequest(
    @SerializedName("items")
    val items: List<Item>,
    @SerializedName("screen")
    val screen: String?,
) {

    data class Item(
        @SerializedName("id")
        val id: String,
        @SerializedName("isActive")
        val isActive: Boolean,
    )

}
