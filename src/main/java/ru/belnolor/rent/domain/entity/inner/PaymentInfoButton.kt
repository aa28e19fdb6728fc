/*
 * Button text paired with an action that may be null.
 */
package ru.belnolor.rent.domain.entity.inner

import ru.belnolor.common.domain.entity.UiBlockAction

data class PaymentInfoButton(
    val text: String,
    val action: UiBlockAction?
)
