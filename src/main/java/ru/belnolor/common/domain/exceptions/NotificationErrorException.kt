package ru.belnolor.common.domain.exceptions

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

/**
 * An error the server gives as a toast notification to show.
 */
class NotificationErrorException(
    val notificationBlock: ToastNotificationUiBlock,
) : ApplicationDataException()
