package ru.belnolor.bank_cards.domain.interactor

import ru.belnolor.bank_cards.domain.entity.BankCardAddMeta
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo

/**
 * Card operations for the domain layer; each change reloads and returns the card list.
 */
interface BankCardsInteractor {

    /**
     * Load cards, using a cached value if allowed
     * @param cacheAllowed use previous cached value
     */
    suspend fun loadCards(cacheAllowed: Boolean): BankCardsInfo

    suspend fun getCardList(): BankCardAddMeta

    suspend fun finishAddCard(
        orderId: String,
    )

    suspend fun setDefaultCard(cardId: String): BankCardsInfo

    suspend fun deleteCard(
        cardId: String,
    ): BankCardsInfo
}
