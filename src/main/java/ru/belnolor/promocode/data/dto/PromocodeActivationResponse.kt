/*
 * Response of the older activation call: an optional toast notification, null when the server
 * sends none, on top of PayloadErrorResponse.
 */
package ru.belnolor.promocode.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

internal data class PromocodeActivationResponse(
    @SerializedName("notification")
    val notification: ToastNotificationDto? = null,
) : PayloadErrorResponse()
