/*
 * Contract to push an optional card update, observe Unit change signals, and clear state.
 */
package ru.belnolor.bank_cards.domain.interactor

import kotlinx.coroutines.flow.Flow
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.util.data.Option

interface BankCardsChangeInteractor {

    fun updateCard(card: Option<BankCard>)

    fun observeChanges(): Flow<Unit>

    fun clear()
}
