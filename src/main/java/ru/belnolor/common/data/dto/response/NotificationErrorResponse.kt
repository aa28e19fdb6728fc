/*
 * Extends PayloadErrorResponse with an optional toast notification, mapped for Gson under the
 * "notification" key.
 */
package ru.belnolor.common.data.dto.response

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

open class NotificationErrorResponse(
    @field:SerializedName("notification")
    val notification: ToastNotificationDto? = null
) : PayloadErrorResponse()
