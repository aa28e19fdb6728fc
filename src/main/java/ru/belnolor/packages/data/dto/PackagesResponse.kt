/*
 * Response body for the package list. Because items is nullable, a missing or null items key
 * leaves it null, so callers must handle that.
 */
package ru.belnolor.packages.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.packages.domain.dto.PackageDto

data class PackagesResponse(
    @SerializedName("items")
    val items: List<PackageDto>?
) : BaseResponse()
