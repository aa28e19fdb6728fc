/*
 * Reply to marking a POI viewed: its identifier and a shouldInvalidate flag, both nullable.
 */
package ru.belnolor.poi.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

internal data class PoiViewedInfoResponse(

   @SerializedName("identifier")
   val id: String? = null,

   @SerializedName("shouldInvalidate")
   val shouldInvalidate: Boolean? = null
) : BaseResponse()
