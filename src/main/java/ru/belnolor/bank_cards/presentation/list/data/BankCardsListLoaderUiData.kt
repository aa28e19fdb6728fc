/*
 * Singleton row that buildItems emits while the screen state is loading.
 */
package ru.belnolor.bank_cards.presentation.list.data

import ru.belnolor.util.android.utils.recycler.UiData

object BankCardsListLoaderUiData : UiData
