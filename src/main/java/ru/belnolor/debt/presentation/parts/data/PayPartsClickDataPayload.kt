/*
 * Click payload for one part-payment card, pairing the item id with its action.
 */
package ru.belnolor.debt.presentation.parts.data

import ru.belnolor.common.domain.entity.UiBlockAction

data class PayPartsClickDataPayload(
    val id: String,
    val action: UiBlockAction?,
)
