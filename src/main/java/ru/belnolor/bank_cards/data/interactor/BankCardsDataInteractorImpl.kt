/*
 * Reads bank card data through BankCardsRepo. hasCards always allows the cache, while
 * getDefaultCard leaves that choice to the caller. Both go through loadCards, and clearCache is
 * forwarded straight to the repo.
 */
package ru.belnolor.bank_cards.data.interactor

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.bank_cards.domain.repo.BankCardsRepo
import ru.belnolor.util.data.Option

@StabilityInferred(parameters = 0)
class BankCardsDataInteractorImpl(
    private val repo: BankCardsRepo,
) : BankCardsDataInteractor {

    override suspend fun hasCards(): Boolean {
        val module = loadCards(true)
        return module.cards.isNotEmpty()
    }

    override suspend fun getDefaultCard(cacheAllowed: Boolean): Option<BankCard> {
        val cards = loadCards(cacheAllowed).cards

        // The first card flagged as default wins. If none is flagged, an empty Option is returned,
        // so a missing default is not an error.
        val card = cards.firstOrNull { it.isDefault }
        return if (card != null) Option(card) else Option.empty()
    }

    /**
     * This has no override, so it is an extra public helper that passes the cache flag straight to
     * the repo.
     */
    suspend fun loadCards(cacheAllowed: Boolean): BankCardsInfo {
        return repo.getCards(cacheAllowed)
    }

    override fun clearCache() {
        repo.clearCache()
    }
}
