/*
 * Response of the user and advertisement agreement calls, holding a single document.
 */
package ru.belnolor.agreement.data.dto

import com.google.gson.annotations.SerializedName

import ru.belnolor.common.data.dto.response.BaseResponse

data class DocumentResponse(
    @SerializedName("document")
    val document: DocDto
) : BaseResponse()
