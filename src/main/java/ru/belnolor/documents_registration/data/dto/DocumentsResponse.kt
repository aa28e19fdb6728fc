/*
 * Wraps the document list read from the JSON "data" field, which is null when that field is
 * absent.
 */
package ru.belnolor.documents_registration.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class DocumentsResponse(
    @SerializedName("data")
    val documents: List<DocumentDto>? = null
) : BaseResponse()
