/*
 * Exercises WalletHistoryRepoImpl over a Retrofit WalletsApi against a MockWebServer, checking the
 * JSON body each call posts and the page it maps from the answer. Answers are queued and served
 * one per request in order.
 */
package ru.belnolor.wallet_history

import java.util.Date
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.wallet_history.data.api.WalletsApi
import ru.belnolor.wallet_history.data.mapper.WalletHistoryRequestMapper
import ru.belnolor.wallet_history.data.mapper.WalletHistoryResponseMapper
import ru.belnolor.wallet_history.domain.entity.WalletHistoryInfo
import ru.belnolor.wallet_history.domain.repo.WalletHistoryRepoImpl

/** Pages of the wallet history, read from a wallet service on this machine. */
class WalletHistoryServerTest {

    /**
     * Started during construction so the repo field below can read its URL; each test gets a fresh
     * instance and server.
     */
    private val server = MockWebServer().apply { start() }

    private val repo = WalletHistoryRepoImpl(
        Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(WalletsApi::class.java),
        WalletHistoryRequestMapper(),
        WalletHistoryResponseMapper(),
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a bonus page asks for its window and lists the transactions`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"transactions":[{"reason":"Ride","amount":"+10"},{"amount":"-5"}]}"""
            )
        )

        // A bonus page with limit 20, offset 40 and no dates; both numbers go into the POST body
        // as they are.
        val page = repo.getBonusTransactions(limit = 20, offset = 40, fromDate = null, toDate = null)

        val request = server.takeRequest()
        assertEquals("POST /api/v1/wallets/bonus/transactions", "${request.method} ${request.path}")
        val body = JSONObject(request.body.readUtf8())
        assertEquals(20, body.getInt("limit"))
        assertEquals(40, body.getInt("offset"))
        assertFalse(body.has("filterModel"))
        // An entry without a reason maps to an empty description, and amounts are kept as the
        // strings sent.
        assertEquals(listOf("Ride" to "+10", "" to "-5"), page.transactions.map { it.description to it.amount })
    }

    @Test
    fun `the date filter is sent only with both bounds, and no list is an empty page`() = runBlocking {
        server.enqueue(MockResponse().setBody("{}"))
        server.enqueue(MockResponse().setBody("{}"))

        // Only fromDate is set here, so no filterModel is sent; the answer {} has no transactions
        // list and maps to an empty page.
        val empty = repo.getCurrencyTransactions(limit = 20, offset = 0, fromDate = Date(0), toDate = null)
        val oneBound = JSONObject(server.takeRequest().body.readUtf8())
        // With both dates given, filterModel.date carries exactly the keys from and to.
        repo.getCurrencyTransactions(limit = 20, offset = 0, fromDate = Date(0), toDate = Date(1000))
        val bothBounds = JSONObject(server.takeRequest().body.readUtf8())

        assertEquals(WalletHistoryInfo(emptyList()), empty)
        assertFalse(oneBound.has("filterModel"))
        assertEquals(setOf("from", "to"), bothBounds.getJSONObject("filterModel").getJSONObject("date").keys().asSequence().toSet())
    }
}
