/*
 * Holds the inputs for building the list: the screen state, the id of the card being edited, and
 * whether the SberPay app is installed.
 */
package ru.belnolor.bank_cards.presentation.list

import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.common.domain.ScreenState

data class BankCardsListViewPayload(
    val screenState: ScreenState<BankCardsInfo>,
    val editableCardId: String,
    val isSberAppInstalled: Boolean,
)
