/*
 * Throwable subclass carrying an overridable message for a failed card delete.
 */
package ru.belnolor.bank_cards.domain.exceptions

data class CardDeleteException(override var message: String?) : Throwable()
