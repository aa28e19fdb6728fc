package ru.belnolor.bank_cards.domain.repo

/**
 * Data source behind the card interactors, with the same untyped results and an explicit cache
 * reset.
 */
interface BankCardsRepo {
    suspend fun loadCards(
        cacheAllowed: Boolean,
    ): Any?

    suspend fun getCardList(): Any?

    suspend fun getCardsByOrder(
        orderId: String,
    ): Any?

    suspend fun selectCard(cardId: String): Any?

    suspend fun deleteCard(cardId: String): Any?

    fun clearCache()
}
