/*
 * Checks that setting the default card goes through the repository and returns a freshly fetched
 * list. A later default-card read through BankCardsDataInteractorImpl must agree with it.
 * ServerRepo stands in for the server: it keeps which card is main and counts how often a list was
 * built.
 */
package ru.belnolor.bank_cards

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.bank_cards.data.interactor.BankCardsChangeInteractorImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsDataInteractorImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsInteractorImpl
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.entity.BankCardAddMeta
import ru.belnolor.bank_cards.domain.entity.BankCardsInfo
import ru.belnolor.bank_cards.domain.repo.BankCardsRepo

class BankCardsInteractorTest {

    /** The server's side: which card is main, and how often the list was fetched. */
    private class ServerRepo : BankCardsRepo {
        var main = "1"
        var fetches = 0
        private var cache: BankCardsInfo? = null
        override suspend fun startAddCard() = BankCardAddMeta("", "")
        override suspend fun getCardsByOrder(orderId: String) = Unit
        /**
         * A cached list is returned only when cacheAllowed is true and one exists. Otherwise cards
         * "1" and "2" are built with isDefault set where the id equals main, and the list is
         * cached and counted.
         */
        override suspend fun getCards(cacheAllowed: Boolean): BankCardsInfo =
            cache?.takeIf { cacheAllowed } ?: BankCardsInfo(
                listOf("1", "2").map { BankCard(it, BankCard.Type.CARD, "**$it", "card $it", it == main, "") },
                null
            ).also { cache = it; fetches++ }
        /**
         * Only main changes here, so a cached list stays stale until clearCache runs or an
         * uncached fetch is made.
         */
        override suspend fun selectCard(cardId: String) { main = cardId }
        override suspend fun deleteCard(cardId: String) = Unit
        override fun clearCache() { cache = null }
    }

    @Test
    fun `choosing a card reloads the list and makes it the default`() = runBlocking {
        val repo = ServerRepo()
        val data = BankCardsDataInteractorImpl(repo)
        // This first read builds and caches the list, so fetches becomes 1.
        assertEquals("1", data.getDefaultCard(true).value?.id)

        val info = BankCardsInteractorImpl(repo, BankCardsChangeInteractorImpl()).setDefaultCard("2")

        assertEquals(listOf("2"), info.cards.filter { it.isDefault }.map { it.id })
        assertEquals("2", data.getDefaultCard(true).value?.id)
        // Two builds means the first read plus one refetch. Had the last read built the list
        // again, the count would be 3.
        assertEquals(2, repo.fetches)
    }
}
