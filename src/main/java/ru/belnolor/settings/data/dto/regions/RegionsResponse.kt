package ru.belnolor.settings.data.dto.regions

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

/**
 * The regions list answered by api/v1/regions.
 */
data class RegionsResponse(
    @SerializedName("regions") val regions: List<RegionDto> = emptyList(),
) : BaseResponse()
