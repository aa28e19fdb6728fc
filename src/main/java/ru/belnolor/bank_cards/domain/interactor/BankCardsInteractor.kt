package ru.belnolor.bank_cards.domain.interactor

/**
 * Card operations for the domain layer; results are untyped, so callers must know each concrete
 * shape.
 */
interface BankCardsInteractor {

    /**
     * Load cards, using a cached value if allowed
     * @param cacheAllowed use previous cached value
     */
    suspend fun loadCards(cacheAllowed: Boolean): Any?

    suspend fun getCardList(): Any?

    suspend fun getCardsByOrder(
        orderId: String,
    ): Any?

    suspend fun selectCard(cardId: String): Any?

    suspend fun deleteCard(
        cardId: String,
    ): Any?
}
