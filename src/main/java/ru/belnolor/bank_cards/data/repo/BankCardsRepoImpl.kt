/*
 * Loads the user's bank cards and keeps the last loaded result in an in-memory cache. The same
 * instance also starts and finishes adding a card, picks the main card and deletes cards through
 * the API. The cache is only changed by getCards and clearCache.
 */
package ru.belnolor.bank_cards.data.repo

import ru.belnolor.bank_cards.data.api.BankCardsApi
import ru.belnolor.bank_cards.data.mapper.BankCardsEntityMapper
import ru.belnolor.bank_cards.domain.entity.BankCardAddMeta
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.repo.BankCardsRepo
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.InMemoryCache

internal class BankCardsRepoImpl(
    private val api: BankCardsApi,
    private val cardsMapper: BankCardsEntityMapper,
) : BankCardsRepo {

    /**
     * Holds an Option so clearCache can store an empty value. getCards treats an empty value like
     * a cache that was never filled.
     */
    private val cardsCache = InMemoryCache<Option<BankCardsInfo>>()

    override suspend fun startAddCard(): BankCardAddMeta {
        // A missing redirect URL becomes an empty string.
        return api.addBankCard().run { BankCardAddMeta(redirectUrl.orEmpty(), "xxx") }
    }

    override suspend fun getCardsByOrder(orderId: String) {
        api.finishAddCard(orderId)
    }

    /**
     * A true cacheAllowed returns the cached info only when one exists. Otherwise it fetches and
     * overwrites the cache. If the fetch or the mapping throws, the cache keeps its previous
     * value.
     */
    override suspend fun getCards(cacheAllowed: Boolean): BankCardsInfo {
        val cachedValue = cardsCache.value?.value
        return if (cacheAllowed && cachedValue != null) {
            cachedValue
        } else {
            api.fetchBankCards()
                .let(cardsMapper::mapCardsInfo)
                .also { cardsCache.value = Option(it) }
        }
    }

    /**
     * Forces the next getCards call to hit the network, even when cacheAllowed is true.
     */
    override fun clearCache() {
        cardsCache.value = Option.empty()
    }

    override suspend fun selectCard(cardId: String) {
        api.setMainBankCard(cardId)
    }

    override suspend fun deleteCard(cardId: String) {
        api.deleteBankCard(cardId)
    }

    private companion object
}
