/*
 * Gson mapping of one address suggestion. Every field is nullable with a null default, so a key
 * missing from the JSON leaves that field null rather than failing. It is Serializable, which also
 * needs FavoriteAddressDiscountDto to be serializable at runtime.
 */
package ru.belnolor.address.data.dto

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import ru.belnolor.common.data.dto.FavoriteAddressDiscountDto

data class AddressDto(
    @SerializedName("id") val id: String? = null,
    @SerializedName("primary") val primary: String? = null,
    @SerializedName("secondary") val secondary: String? = null,
    @SerializedName("favoriteType") val favoriteType: String? = null,
    @SerializedName("addressLabel") val addressLabel: String? = null,
    @SerializedName("lat") val lat: Double? = null,
    @SerializedName("lon") val lon: Double? = null,
    @SerializedName("final") val final: Boolean? = null,
    @SerializedName("favoriteAddressDiscount") val favoriteAddressDiscount: FavoriteAddressDiscountDto? = null,
) : Serializable
