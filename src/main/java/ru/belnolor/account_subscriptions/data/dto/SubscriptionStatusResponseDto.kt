/*
 * Carries the optional toast notification returned by the activate and cancel calls.
 */
package ru.belnolor.account_subscriptions.data.dto

import com.google.gson.annotations.SerializedName
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.common.data.dto.toast.ToastNotificationDto

/**
 * Data class equality covers only notification, not anything inherited from PayloadErrorResponse.
 */
internal data class SubscriptionStatusResponseDto(
    @SerializedName("notification")
    val notification: ToastNotificationDto?
) : PayloadErrorResponse()
