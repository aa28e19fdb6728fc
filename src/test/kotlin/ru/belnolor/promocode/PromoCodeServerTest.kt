/*
 * Checks promo-code activation over real HTTP against a MockWebServer. Retrofit with Gson builds
 * both APIs, PromoCodeRepoImpl gets them plus a SharedPreferences file, and
 * PromoCodeInteractorImpl sits on top of the repo. A success must post the code and save it under
 * last_promo, while a 400 must fail and save nothing. Each test queues its response before calling
 * activate, because the server replies in queue order.
 */
package ru.belnolor.promocode

import android.content.Context
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.loyalty.data.network.api.LoyaltyApi
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.promocode.data.api.PromocodeApi
import ru.belnolor.promocode.data.interactor.PromoCodeInteractorImpl
import ru.belnolor.promocode.data.interactor.PromoCodeStatusInteractorImpl
import ru.belnolor.promocode.data.repo.PromoCodeRepoImpl
import ru.belnolor.promocode.domain.entity.PromoCodeActivationResult

/** Applying a promo code on a promo-code service on this machine (the older endpoint: the BFF toggle is off). */
@RunWith(RobolectricTestRunner::class)
class PromoCodeServerTest {

    /**
     * Started at construction so its url is ready as the Retrofit base URL below. tearDown shuts
     * it down after each test.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * The same file the repo writes, so the tests read last_promo from it directly.
     */
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("promo", Context.MODE_PRIVATE)

    private val repo = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .let {
            PromoCodeRepoImpl(
                promocodeApi = it.create(PromocodeApi::class.java),
                loyaltyApi = it.create(LoyaltyApi::class.java),
                preferences = preferences,
                toastNotificationDtoMapper = PaymentsFixtures.toastNotificationDtoMapper(),
            )
        }
    /**
     * The status interactor and the activation interactor share this one repo.
     */
    private val interactor = PromoCodeInteractorImpl(PromoCodeStatusInteractorImpl(repo), repo)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the code is sent for activation and kept as the last code`() = runBlocking {
        // An empty JSON object is enough for a successful activation.
        server.enqueue(MockResponse().setBody("{}"))

        val result = interactor.activate("SPRING25", mode = null, force = null)

        // takeRequest returns the first request the server received, which here is the activation
        // call.
        val request = server.takeRequest()
        assertEquals("POST /api/v1/promo-code/activate", "${request.method} ${request.path}")
        // The request body is JSON whose promoCode field carries the code exactly as given.
        assertEquals("SPRING25", com.google.gson.JsonParser.parseString(request.body.readUtf8()).asJsonObject["promoCode"].asString)
        // The empty reply maps to a Legacy result with nothing inside.
        assertEquals(PromoCodeActivationResult.Legacy(null), result)
        assertEquals("SPRING25", preferences.getString("last_promo", null))
    }

    @Test
    fun `a refused code stores nothing`() {
        // The 400 reply is queued before activate runs.
        server.enqueue(MockResponse().setResponseCode(400).setBody("{}"))

        // activate throws on the 400, and runCatching keeps the failure so the preferences can
        // still be checked afterwards.
        val failure = runCatching { runBlocking { interactor.activate("EXPIRED", mode = null, force = null) } }

        assertEquals(true, failure.isFailure)
        // Nothing was saved, so the lookup falls back to its null default.
        assertEquals(null, preferences.getString("last_promo", null))
    }
}
