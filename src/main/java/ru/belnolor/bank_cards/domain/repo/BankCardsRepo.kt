package ru.belnolor.bank_cards.domain.repo

import ru.belnolor.bank_cards.domain.entity.BankCardAddMeta
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo

/**
 * Data source behind the card interactors, with an explicit cache reset.
 */
interface BankCardsRepo {
    suspend fun startAddCard(): BankCardAddMeta

    suspend fun getCardsByOrder(
        orderId: String,
    )

    suspend fun getCards(
        cacheAllowed: Boolean,
    ): BankCardsInfo

    suspend fun selectCard(cardId: String)

    suspend fun deleteCard(cardId: String)

    fun clearCache()
}
