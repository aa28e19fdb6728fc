/*
 * Wraps the feedback result, carrying an optional toast block that may be null.
 */
package ru.belnolor.rent.invoice.domain.entity

import ru.belnolor.common.domain.entity.ToastNotificationUiBlock

data class RentCarFeedbackResponse(
    val toast: ToastNotificationUiBlock?
)
