/*
 * Holds the add-card screen state, which is only whether loading shows.
 */
package ru.belnolor.bank_cards.presentation.add

data class BankCardAddViewState(val loading: Boolean)
