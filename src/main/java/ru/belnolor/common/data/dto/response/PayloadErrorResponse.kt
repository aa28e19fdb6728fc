/*
 * Adds an optional typed error, serialized under the "payload" key, to the fields of BaseResponse.
 */
package ru.belnolor.common.data.dto.response

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.TypedErrorDto

@Serializable
open class PayloadErrorResponse(
    @SerialName(PAYLOAD_FIELD)
    @Contextual
    val payload: TypedErrorDto? = null,
) : BaseResponse() {
    private companion object {
        const val PAYLOAD_FIELD = "payload"
    }
}
