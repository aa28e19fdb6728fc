/*
 * Gson-mapped contract carried inside AgreementResponse. Every text field is nullable, so callers
 * must handle missing values; sendEvent is declared as a non-null Boolean.
 */
package ru.belnolor.agreement.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

data class AgreementDto(
    @SerializedName("id")
    val id: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("changeLog")
    val changeLog: String?,
    @SerializedName("documentTitle")
    val documentTitle: String?,
    @SerializedName("changesTitle")
    val changesTitle: String?,
    @SerializedName("sendEvent")
    val sendEvent: Boolean
) : BaseResponse()
