/*
 * Reply of the POI list call: a nullable list of pin items under "poi".
 */
package ru.belnolor.poi.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

internal data class PoisResponse(

   @SerializedName("poi")
   val poi: List<PoiListItemDto>? = null
) : BaseResponse()
