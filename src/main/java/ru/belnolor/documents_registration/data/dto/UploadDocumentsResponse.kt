/*
 * Describes the upload reply. Its optional "validation" object carries message, identifier and
 * status strings, alongside whatever PayloadErrorResponse adds.
 */
package ru.belnolor.documents_registration.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

data class UploadDocumentsResponse(
    @SerializedName("validation")
    val validation: Validation?
) : PayloadErrorResponse() {

    data class Validation(
        @SerializedName("message")
        var message: String? = null,
        @SerializedName("identifier")
        var identifier: String? = null,
        @SerializedName("status")
        var status: String? = null
    )
}
