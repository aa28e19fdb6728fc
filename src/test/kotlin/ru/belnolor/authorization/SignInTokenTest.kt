/*
 * Checks two steps of sign-in: an access token mapped from a login response is stored and then
 * read back, and SMS-code confirmation passes the chosen dial code, the phone and the code to the
 * login repository. The first test goes from the DTO through the mapper into AuthRepoImpl, then
 * reads the token with TokenProviderImpl over a second AuthRepoImpl built on the same preferences.
 * The second test gives AuthorizationInteractorImpl a fake LoginRepo that records the arguments it
 * receives.
 */
package ru.belnolor.authorization

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.belnolor.authorization.domain.authorization.AuthorizationInteractorImpl
import ru.belnolor.authorization.domain.authorization.AuthorizationStateHolder
import ru.belnolor.authorization.domain.authorization.UserStatus
import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.model.repo.login.LoginRepo
import ru.belnolor.authorization.domain.phone.country.CountryCode
import ru.belnolor.authorization.model.TokenProviderImpl
import ru.belnolor.authorization.model.api.TokenResponseDto
import ru.belnolor.authorization.model.mapper.token.TokenResponseToTokenMapperImpl
import ru.belnolor.authorization.model.repo.AuthRepoImpl

@RunWith(RobolectricTestRunner::class)
class SignInTokenTest {

    @Test
    fun `token from the login response is stored and read back, none before`() {
        // Both repository instances share this one preferences object, so the read at the end uses
        // the same storage as the save.
        val prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("auth", Context.MODE_PRIVATE)
        val repo = AuthRepoImpl(prefs)
        // Robolectric gives each test a fresh application, so these preferences start empty and no
        // token is stored yet.
        assertNull(repo.getToken())

        // The mapper turns the DTO "t-1" into a token whose accessToken, "t-1", is what gets
        // saved.
        repo.saveToken(TokenResponseToTokenMapperImpl().map(TokenResponseDto("t-1")).accessToken)

        assertEquals("t-1", TokenProviderImpl(AuthRepoImpl(prefs)).getToken())
    }

    @Test
    fun `sms code is confirmed against the chosen dial code and phone`() = runBlocking {
        val sent = mutableListOf<String>()
        val loginRepo = object : LoginRepo {
            override suspend fun requestCode(phone: String) = Unit
            override suspend fun confirmLogin(phoneCountryCode: String, phone: String, code: String): UserStatus {
                // The arguments are appended in call order, so the assertion below also checks
                // their order.
                sent += listOf(phoneCountryCode, phone, code)
                return UserStatus.NEED_REGISTRATION
            }
        }
        // Only the dial code "+7" and the phone are compared below.
        val flowData = AuthorizationFlowData("9001234567", CountryCode("Russia", "+7", "", 10, "RU"))

        val status = AuthorizationInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()).authorize("1234")

        assertEquals(UserStatus.NEED_REGISTRATION, status)
        // The dial code comes from the flow data's CountryCode, the phone from the flow data, and
        // the code from authorize.
        assertEquals(listOf("+7", "9001234567", "1234"), sent)
    }
}
