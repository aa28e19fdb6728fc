/*
 * Favorite-address entry with only a type, label and discount, without coordinates or address
 * text; the Kotlin names type and label differ from the JSON keys.
 */
package ru.belnolor.address.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.FavoriteAddressDiscountDto

data class EmptyFavoriteAddressDto(
    @SerializedName("favoriteType") val type: String? = null,
    @SerializedName("addressLabel") val label: String? = null,
    @SerializedName("favoriteAddressDiscount") val favoriteAddressDiscount: FavoriteAddressDiscountDto? = null,
)
