/*
 * Unchecked exception carrying an optional toast notification to show; it passes no message.
 */
package ru.belnolor.rents_long_api.domain.error

import ru.belnolor.rents_long_api.domain.entity.common.ToastNotification

class PromoCodeNotAppliedError(
    val notification: ToastNotification?,
) : RuntimeException()
