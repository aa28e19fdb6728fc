/*
 * Wraps one toast notification block, which may be null.
 */
package ru.belnolor.promocode.domain.entity

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

data class PromocodeNotification(val notification: ToastNotificationUiBlock?)
