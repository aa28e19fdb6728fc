package ru.belnolor.bank_cards.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.util.data.Option

/**
 * Pushes card updates and exposes them as a stream; clear() resets whatever state it holds.
 */
interface BankCardsChangeInteractor {

    fun updateCard(card: Option<*>)

    fun observeChanges(): Flow<*>

    fun clear()
}
