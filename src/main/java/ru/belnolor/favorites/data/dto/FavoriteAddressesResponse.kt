/*
 * List response for favorites: a BaseResponse plus the favoriteAddresses array, which stays null
 * when that key is missing.
 */
package ru.belnolor.favorites.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class FavoriteAddressesResponse(
    @SerializedName("favoriteAddresses") val favoriteAddresses: List<AddressDto>? = null,
) : BaseResponse()
