/*
 * Gson model of a POI details reply: a nullable identifier and action, plus whatever
 * PayloadErrorResponse adds.
 */
package ru.belnolor.poi.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.ActionDto
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

internal data class PoiDetailsResponse(

   @SerializedName("identifier")
   val id: String? = null,

   @SerializedName("action")
   val action: ActionDto? = null
) : PayloadErrorResponse()
