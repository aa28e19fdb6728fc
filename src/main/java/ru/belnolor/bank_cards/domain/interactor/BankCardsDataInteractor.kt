package ru.belnolor.bank_cards.domain.interactor

import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.util.data.Option

/**
 * Card loading with an optional cache; clearCache() forces the next cached load to refetch.
 */
interface BankCardsDataInteractor {

    /**
     * Whether the user has any card (cached value allowed)
     */
    suspend fun hasCards(): Boolean

    /**
     * Load cards, using a cached value if allowed, and pick the default one
     * @param cacheAllowed use previous cached value
     */
    suspend fun getDefaultCard(cacheAllowed: Boolean): Option<BankCard>

    /**
     * Clear cache
     */
    fun clearCache()
}
