/*
 * Builds the balance chain, WalletBalanceInteractor over WalletBalanceRepo over a Retrofit
 * WalletBalanceApi, against a MockWebServer on a local port. Gson is built with the factory from
 * WalletTypesAdapterProvider. Each test queues answers, which MockWebServer serves one per request
 * in order, then calls refreshBalance and reads the interactor's stored balances per WalletType.
 */
package ru.belnolor.wallet

import com.google.gson.GsonBuilder
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.wallet.data.WalletTypesAdapterProvider
import ru.belnolor.wallet.data.api.WalletBalanceApi
import ru.belnolor.wallet.data.mapper.WalletBalanceDtoMapper
import ru.belnolor.wallet.data.repo.WalletBalanceRepo
import ru.belnolor.wallet.domain.WalletBalance
import ru.belnolor.wallet.domain.WalletBalanceInteractor
import ru.belnolor.wallet.domain.WalletType

/** The wallet balances the profile shows, read from a wallet service on this machine. */
class WalletBalanceServerTest {

    /**
     * Started while the instance is built so the interactor field below can read server.url; JUnit
     * creates a new instance for each test, so every test gets its own server.
     */
    private val server = MockWebServer().apply { start() }

    private val interactor = WalletBalanceInteractor(
        WalletBalanceRepo(
            Retrofit.Builder()
                .baseUrl(server.url("/"))
                .addConverterFactory(
                    GsonConverterFactory.create(
                        GsonBuilder()
                            .registerTypeAdapterFactory(WalletTypesAdapterProvider.createWalletTypeFactory())
                            .create()
                    )
                )
                .build()
                .create(WalletBalanceApi::class.java),
            WalletBalanceDtoMapper(),
        )
    )

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `a refresh reads both wallets, and a failed one keeps them`() = runBlocking {
        server.enqueue(
            MockResponse().setBody(
                """{"wallets":[
                    {"type":"currency","amount":"50 ₽"},
                    {"type":"bonus","amount":"120","settings":{"enableBonusUsage":true}}
                ]}"""
            )
        )
        // Queued second, so only the second refreshBalance call gets this 500.
        server.enqueue(MockResponse().setResponseCode(500).setBody("{}"))

        interactor.refreshBalance()
        assertEquals("GET /api/v1/wallets", server.takeRequest().let { "${it.method} ${it.path}" })
        assertEquals(WalletBalance.Bonus("120", isBonusUsageEnabled = true), interactor.getBalance(WalletType.BONUS))
        assertEquals(WalletBalance.Currency("50 ₽"), interactor.getBalance(WalletType.CURRENCY))

        // This refresh receives the 500; the currency balance read afterwards still equals the one
        // stored by the first refresh.
        interactor.refreshBalance()
        assertEquals(WalletBalance.Currency("50 ₽"), interactor.getBalance(WalletType.CURRENCY))
    }

    @Test
    fun `a bonus wallet without settings does not allow paying with bonuses`() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"wallets":[{"type":"bonus"}]}"""))

        interactor.refreshBalance()

        // A bonus entry with neither amount nor settings yields an empty amount with usage off,
        // and a type missing from the answer reads back as null.
        assertEquals(WalletBalance.Bonus("", isBonusUsageEnabled = false), interactor.getBalance(WalletType.BONUS))
        assertEquals(null, interactor.getBalance(WalletType.CURRENCY))
    }
}
