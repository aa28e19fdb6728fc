/*
 * Request body for adding a favorite. Gson writes each property under its annotated JSON key, and
 * screen may be sent as null.
 */
package ru.belnolor.favorites.data.dto

import com.google.gson.annotations.SerializedName

data class AddFavoriteAddressRequestDto(
    @SerializedName("favoriteType") val type: String,
    @SerializedName("addressLabel") val label: String,
    @SerializedName("lat") val lat: Double,
    @SerializedName("lon") val lon: Double,
    @SerializedName("screen") val screen: String?,
)
