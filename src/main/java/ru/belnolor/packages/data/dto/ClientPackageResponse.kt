/*
 * Response body for creating a client package. It holds the created package under the
 * clientPackage key and extends BaseResponse.
 */
package ru.belnolor.packages.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse
import ru.belnolor.packages.domain.dto.ClientPackageDto

data class ClientPackageResponse(
    @SerializedName("clientPackage")
    val clientPackage: ClientPackageDto
) : BaseResponse()
