/*
 * Applies card mutations through BankCardsRepo, then reloads the card list with the cache
 * disallowed so the result reflects the change. setDefaultCard also pushes the new default card to
 * BankCardsChangeInteractor. finishAddCard reloads but returns nothing, and getCardList starts the
 * add-card flow instead of listing cards.
 */
package ru.belnolor.bank_cards.data.interactor

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.bank_cards.domain.entity.BankCardAddMeta
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.interactor.BankCardsChangeInteractor
import ru.belnolor.bank_cards.domain.interactor.BankCardsInteractor
import ru.belnolor.bank_cards.domain.repo.BankCardsRepo
import ru.belnolor.util.data.Option

@StabilityInferred(parameters = 0)
class BankCardsInteractorImpl(
    private val repo: BankCardsRepo,
    private val changeInteractor: BankCardsChangeInteractor,
) : BankCardsInteractor {

    override suspend fun deleteCard(cardId: String): BankCardsInfo {
        repo.deleteCard(cardId)
        // Passing false makes the reload skip the cache, so the returned info is fetched after the
        // deletion.
        return loadCardsAndFetchCache(false)
    }

    override suspend fun setDefaultCard(cardId: String): BankCardsInfo {
        repo.selectCard(cardId)
        val module = loadCardsAndFetchCache(false)
        val defaultCard = module.cards.firstOrNull { it.isDefault }

        // If no card is marked default after the reload, updateCard is not called and the stored
        // card stays as it was.
        if (defaultCard != null) {
            changeInteractor.updateCard(Option(defaultCard))
        }
        return module
    }

    override suspend fun loadCards(cacheAllowed: Boolean): BankCardsInfo {
        return loadCardsAndFetchCache(cacheAllowed)
    }

    override suspend fun getCardList(): BankCardAddMeta {
        return repo.startAddCard()
    }

    override suspend fun finishAddCard(orderId: String) {
        // The result for the order is discarded; only the uncached reload that follows refreshes
        // the data.
        repo.getCardsByOrder(orderId)
        loadCardsAndFetchCache(false)
    }

    private suspend fun loadCardsAndFetchCache(cacheAllowed: Boolean): BankCardsInfo {
        return repo.getCards(cacheAllowed)
    }

}
