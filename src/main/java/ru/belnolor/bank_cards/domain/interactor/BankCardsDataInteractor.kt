package ru.belnolor.bank_cards.domain.interactor

/**
 * Card loading with an optional cache; clearCache() forces the next cached load to refetch.
 */
interface BankCardsDataInteractor {

    /**
     * Load cards
     */
    suspend fun loadCards(): Any?

    /**
     * Load cards, using a cached value if allowed
     * @param cacheAllowed use previous cached value
     */
    suspend fun loadCachedCards(cacheAllowed: Boolean): Any?

    /**
     * Clear cache
     */
    fun clearCache()
}
