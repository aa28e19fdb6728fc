/*
 * Country list response on top of BaseResponse, defaulting to an empty list.
 */
package ru.belnolor.authorization.model.data

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class CountriesResponse(
    @SerializedName("countries")
    val countries: List<CountryCodeDto> = listOf()
) : BaseResponse()
