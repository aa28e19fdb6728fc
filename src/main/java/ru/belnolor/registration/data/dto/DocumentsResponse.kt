/*
 * Gson maps the response's "data" array to documents, which is null when absent.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.BaseResponse

data class DocumentsResponse(
    @SerializedName("data")
    val documents: List<DocumentDto>?
) : BaseResponse()
