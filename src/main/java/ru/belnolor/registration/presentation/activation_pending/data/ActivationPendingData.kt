/*
 * Pairs bank card info with an active promo code for the activation-pending screen.
 */
package ru.belnolor.registration.presentation.activation_pending.data

import ru.belnolor.bank_cards.domain.entity.BankCardsInfo

internal data class ActivationPendingData(
    private val cardsInfo: BankCardsInfo,
    private val activePromocode: String,
)
