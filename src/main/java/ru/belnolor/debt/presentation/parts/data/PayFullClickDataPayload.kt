/*
 * Click payload for the full-payment button, pairing an id with an optional action.
 */
package ru.belnolor.debt.presentation.parts.data

import ru.belnolor.common.domain.entity.UiBlockAction

data class PayFullClickDataPayload(
    val id: String,
    val action: UiBlockAction?,
)
