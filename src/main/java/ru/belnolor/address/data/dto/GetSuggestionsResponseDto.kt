/*
 * Suggestion list plus empty favorite slots; either list is null, not empty, when its key is
 * absent.
 */
package ru.belnolor.address.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class GetSuggestionsResponseDto(
    @SerializedName("items") val suggestions: List<AddressDto>? = null,
    @SerializedName("emptyFavoriteAddresses") val emptyFavoriteAddresses: List<EmptyFavoriteAddressDto>? = null,
) : BaseResponse()
