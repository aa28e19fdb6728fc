package ru.belnolor.authorization

import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.data.SelectCountryInteractorImpl
import ru.belnolor.authorization.domain.phone.country.DefaultCountryCodeInteractorImpl
import ru.belnolor.authorization.model.api.AuthApi
import ru.belnolor.authorization.model.mapper.country.CountryCodeDtoToCountryCodeMapperImpl
import ru.belnolor.authorization.model.repo.country.CountryCodesRepoImpl
import ru.belnolor.util.android.domain.ResourceManagerImpl

/** Sign-in against a sign-in service on this machine. */
@RunWith(RobolectricTestRunner::class)
class SignInServerTest {

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/api/v2/countries?with=allowed" -> MockResponse().setBody(
                    """{"countries":[
                        {"code":"kz","name_native":"Қазақстан","phone_code":"7","phone_pattern":"XXX XXX XX XX"},
                        {"code":"ru","name_native":"Россия","phone_code":"7","phone_pattern":"XXX XXX-XX-XX"}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(AuthApi::class.java)

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun `the default country comes from the server's list and sets the phone mask`() = runBlocking {
        val flowData = AuthorizationFlowData("", null)
        val repo = CountryCodesRepoImpl(
            api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(RuntimeEnvironment.getApplication())
        )

        SelectCountryInteractorImpl(flowData).country =
            DefaultCountryCodeInteractorImpl(repo).getDefaultCountryCode()

        val country = flowData.countryCode!!
        assertEquals("Россия", country.name)
        assertEquals(10, country.phoneLength)
        assertEquals("[000] [000]-[00]-[00]", country.phonePattern)
        assertEquals("79001234567", flowData.apply { phone = "9001234567" }.fullPhone)
    }
}
