/*
 * Card edit commands that each carry the target card id.
 */
package ru.belnolor.bank_cards.domain.entity

/**
 * Subclasses override cardId, so it enters their data-class equality.
 */
sealed class PaymentCardEditAction(open val cardId: String) {

    data class Delete(override val cardId: String) :
        PaymentCardEditAction(cardId)

    data class SetMain(override val cardId: String) :
        PaymentCardEditAction(cardId)
}
