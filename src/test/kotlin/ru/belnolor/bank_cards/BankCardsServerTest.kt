/*
 * Runs the real bank cards interactor, repository and mapper against a local mock HTTP server, and
 * one test walks the whole flow: list the cards, start an add, finish it, then delete a card.
 * Before each call the test queues the server's responses. After it, the test takes the recorded
 * requests in order to check method and path. The queued responses and the takeRequest calls must
 * therefore stay in the same order as the interactor's requests.
 */
package ru.belnolor.bank_cards

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.bank_cards.data.api.BankCardsApi
import ru.belnolor.bank_cards.data.interactor.BankCardsChangeInteractorImpl
import ru.belnolor.bank_cards.data.interactor.BankCardsInteractorImpl
import ru.belnolor.bank_cards.data.mapper.BankCardsEntityMapper
import ru.belnolor.bank_cards.data.repo.BankCardsRepoImpl

/** The user's bank cards kept by a cards service on this machine: list, add through the bank's page, remove. */
class BankCardsServerTest {

    /**
     * Started when the test instance is built. JUnit makes a fresh instance per test, so each test
     * gets its own server, which tearDown shuts down.
     */
    private val server = MockWebServer().apply { start() }

    private val interactor = BankCardsInteractorImpl(
        repo = BankCardsRepoImpl(
            api = Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BankCardsApi::class.java),
            cardsMapper = BankCardsEntityMapper(),
        ),
        changeInteractor = BankCardsChangeInteractorImpl(),
    )

    @After
    fun tearDown() = server.shutdown()

    /**
     * Builds a cards list body in which only ids equal to the first id get is_main 1. For example,
     * cards("1", "2") marks card 1 main and card 2 not. No ids at all gives an empty cards array,
     * because first() is only called inside the per-item lambda.
     */
    private fun cards(vararg ids: String) = MockResponse().setBody(
        ids.joinToString(",", """{"cards":[""", "]}") {
            """{"id":"$it","pan":"**$it","title":"card $it","is_main":${if (it == ids.first()) 1 else 0},"type":"card"}"""
        }
    )

    @Test
    fun `cards are listed, one is added through the bank's page and one removed`() = runBlocking {
        server.enqueue(cards("1"))
        val listed = interactor.loadCards(cacheAllowed = true)
        assertEquals(listOf("1"), listed.cards.map { it.id })
        assertEquals(true, listed.cards.single().isDefault)
        assertEquals("/api/v1/bank-cards", server.takeRequest().path)

        server.enqueue(MockResponse().setBody("""{"redirectUrl":"https://bank.localhost/form"}"""))
        assertEquals("https://bank.localhost/form", interactor.getCardList().startUrl)
        assertEquals("POST /api/v1/bank-cards/add", server.takeRequest().let { "${it.method} ${it.path}" })

        // The bank's page ends with an order: the add is finished by it and the list fetched anew.
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(cards("1", "2"))
        interactor.finishAddCard("order-7")
        assertEquals("/api/v1/bank-cards/add/finish?orderId=order-7", server.takeRequest().path)
        server.takeRequest()
        // Four requests so far: list, add, finish, re-fetch. The count is still four afterwards,
        // so with cacheAllowed the two cards come from what the re-fetch after finishAddCard
        // returned, not from a new request.
        assertEquals(listOf("1", "2"), interactor.loadCards(cacheAllowed = true).cards.map { it.id })
        assertEquals(4, server.requestCount)

        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(cards("2"))
        // deleteCard sends the DELETE and then fetches the list again. That is why a second
        // response, the list with only card 2, is queued for it.
        val left = interactor.deleteCard("1")
        assertEquals("DELETE /api/v1/bank-cards/1", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(listOf("2"), left.cards.map { it.id })
    }
}
