/*
 * Open base class for restore responses, adding a nullable error object on top of
 * PayloadErrorResponse.
 */
package ru.belnolor.registration.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

open class RestoreAccountResponse(
    @SerializedName("error")
    val error: RestoreAccountErrorDto? = null
) : PayloadErrorResponse()
