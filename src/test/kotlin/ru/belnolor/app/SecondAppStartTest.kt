package ru.belnolor.app

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.app.providers.GsonProviderImpl
import ru.belnolor.car.di.CarFeatureApiModule
import ru.belnolor.confirmation.di.ConfirmationFeatureApiModule
import ru.belnolor.confirmation_booking.data.BookingErrorAdapterProvider
import ru.belnolor.confirmation_booking.data.dto.BookingResponse
import ru.belnolor.confirmation_booking.data.dto.QuizBlockedErrorDto
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.rents_history.di.RentsHistoryFeatureApiModule

/**
 * Every app start builds the feature modules again (DependenciesLoader), and the features extend
 * the shared typed-item/typed-error factories while their module is built. A second start in the
 * same process (as in a test run) builds them over the already extended factories.
 */
class SecondAppStartTest {

    private val urls = object : ApiUrlProvider {
        override fun resolveUrl(url: String?) = url.orEmpty()
        override fun getBffServiceUrl(bffServiceName: String) = "http://localhost/$bffServiceName"
        override val bffUrl = "http://localhost/"
        override val apiUrl = "http://localhost/"
    }

    @Test
    fun `feature modules built on a second start still decode the booking's quiz block`() {
        repeat(2) {
            CarFeatureApiModule.createModule()
            BookingErrorAdapterProvider.createAdapterFactory() // as BookingConfirmationFeatureApiModule builds it
            ConfirmationFeatureApiModule()
            RentsHistoryFeatureApiModule.createModule()
        }

        val gson = GsonProviderImpl(urls).createGson(listOf(BookingErrorAdapterProvider.createAdapterFactory()), false)
        val response = gson.fromJson(
            """{"success":false,"payload":{"type":"quizBlock","description":{"title":"Blocked","body":"Try tomorrow"}}}""",
            BookingResponse::class.java
        )

        assertEquals("Try tomorrow", (response.payload as QuizBlockedErrorDto).description?.body)
    }
}
