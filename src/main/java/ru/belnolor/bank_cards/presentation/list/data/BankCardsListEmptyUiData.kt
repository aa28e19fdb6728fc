/*
 * Singleton row emitted when there are no cards and no SberPay entry to show.
 */
package ru.belnolor.bank_cards.presentation.list.data

import ru.belnolor.util.android.utils.recycler.UiData

object BankCardsListEmptyUiData : UiData
