/*
 * Add-favorite response: a BaseResponse plus the created address, read from the favoriteAddress
 * key and null when it is absent.
 */
package ru.belnolor.favorites.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.address.data.dto.AddressDto
import ru.belnolor.common.data.dto.response.BaseResponse

data class FavoriteAddressResponseDto(
    @SerializedName("favoriteAddress") val address: AddressDto?,
) : BaseResponse()
