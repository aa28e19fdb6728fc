package ru.belnolor.common.data.dto.response.payload

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

/**
 * Payload "Notification": a toast to show; decoded by NotificationPayloadDeserialization.
 */
class ToastNotificationPayload(data: ToastNotificationUiBlock) : PayloadData() {
    val toastNotification: ToastNotificationUiBlock = data
}
