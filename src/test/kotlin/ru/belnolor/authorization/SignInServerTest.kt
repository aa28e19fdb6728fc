package ru.belnolor.authorization

import android.app.Application
import android.content.Context
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.authorization.domain.authorization.AuthorizationInteractorImpl
import ru.belnolor.authorization.domain.authorization.AuthorizationStateHolder
import ru.belnolor.authorization.domain.authorization.UserStatus
import ru.belnolor.authorization.domain.data.AuthorizationFlowData
import ru.belnolor.authorization.domain.data.SelectCountryInteractorImpl
import ru.belnolor.authorization.domain.phone.SignUpInteractorImpl
import ru.belnolor.authorization.domain.phone.country.DefaultCountryCodeInteractorImpl
import ru.belnolor.authorization.model.analytics.AuthorizationEventsImpl
import ru.belnolor.authorization.model.api.AuthApi
import ru.belnolor.authorization.model.mapper.country.CountryCodeDtoToCountryCodeMapperImpl
import ru.belnolor.authorization.model.mapper.token.TokenResponseToTokenMapperImpl
import ru.belnolor.authorization.model.repo.AuthRepoImpl
import ru.belnolor.authorization.model.repo.country.CountryCodesRepoImpl
import ru.belnolor.authorization.model.repo.login.LoginRepoImpl
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_galvenor_gms.data.interactor.GalvenorInteractorGms
import ru.belnolor.deli_notifications_gms.data.interactor.NotificationPlatformProviderGms
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.notification.domain.interactor.NotificationTokenInteractor
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.notification.domain.model.PushTokenTimeoutDelay
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.DeviceIdentificationProvider
import ru.belnolor.util.extensions.hashPassword

/** Sign-in against a sign-in service on this machine: it issues a code per phone and accepts only that code. */
@RunWith(RobolectricTestRunner::class)
class SignInServerTest {

    private val issuedCodes = mutableMapOf<String, String>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v2/countries?with=allowed" -> MockResponse().setBody(
                    """{"countries":[
                        {"code":"kz","name_native":"Қазақстан","phone_code":"7","phone_pattern":"XXX XXX XX XX"},
                        {"code":"ru","name_native":"Россия","phone_code":"7","phone_pattern":"XXX XXX-XX-XX"}]}"""
                )
                "/api/v3/signup" -> {
                    val phone = JSONObject(request.body.readUtf8()).getString("phone")
                    issuedCodes[phone] = (1000 + issuedCodes.size * 37).toString()
                    MockResponse().setBody("""{"success":true}""")
                }
                "/api/v2/auth" -> {
                    val form = request.body.readUtf8().split("&")
                        .map { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") } }
                        .associate { (key, value) -> key to value }
                    val phone = form.getValue("LoginForm[username]")
                    if (issuedCodes[phone]?.hashPassword() == form["LoginForm[password]"]) {
                        MockResponse().setBody("""{"token":"token-of-$phone"}""")
                    } else {
                        MockResponse().setResponseCode(422).setBody("""{"success":false}""")
                    }
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    private val app: Application = RuntimeEnvironment.getApplication()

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
        val repo = CountryCodesRepoImpl(api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(app))

        SelectCountryInteractorImpl(flowData).country =
            DefaultCountryCodeInteractorImpl(repo).getDefaultCountryCode()

        val country = flowData.countryCode!!
        assertEquals("Россия", country.name)
        assertEquals(10, country.phoneLength)
        assertEquals("[000] [000]-[00]-[00]", country.phonePattern)
        assertEquals("79001234567", flowData.apply { phone = "9001234567" }.fullPhone)
    }

    @Test
    fun `the code the service sent signs in, a wrong one is refused and stores no token`() = runBlocking {
        val authRepo = AuthRepoImpl(app.getSharedPreferences("auth-test", Context.MODE_PRIVATE))
        val profile = profile(ProfileStatus.ACTIVE)
        val profiles = object : GetProfileInteractor {
            override suspend fun fetchProfile() = profile
            override fun isDenied() = false
            override fun observeProfile() = kotlinx.coroutines.flow.flowOf(profile)
            override suspend fun getActualProfile(init: Boolean?) = profile
            override fun getUserName() = ""
            override fun getUserData() = profile.profileData
            override fun getCachedUserData(): CachedUserData? = null
            override fun getProfile() = profile
        }
        val loginRepo = LoginRepoImpl(
            authApi = api,
            tokenRepo = authRepo,
            tokenResponseToTokenMapper = TokenResponseToTokenMapperImpl(),
            getProfileInteractor = profiles,
            analytics = object : Analytics {
                override val name = "test"
                override fun track(event: AnalyticEvent) = Unit
            },
            authorizationEvents = AuthorizationEventsImpl(),
            galvenorOperations = GalvenorOperations(
                GalvenorInteractorGms(app, { Service.Unknown }, GalvenorParams("", "")),
                profiles,
                object : LanguageProvider { override fun getCurrentLanguage() = AppLanguage.Ru },
                ResourceManagerImpl(app),
            ),
            crashlytics = object : Crashlytics {
                override fun setUserId(userId: String) = Unit
                override fun recordError(error: Throwable) = Unit
            },
            platformProvider = NotificationPlatformProviderGms(),
            notificationTokenInteractor = object : NotificationTokenInteractor {
                override suspend fun getPushToken(timeout: PushTokenTimeoutDelay) = "push-token"
            },
            pushTokenSyncPublisher = object : PushTokenSyncPublisher {
                override fun syncToken(token: String) = Unit
                override fun clearToken() = Unit
            },
            storiesInteractor = object : StoriesInteractor {
                override suspend fun fetchStories() = Unit
                override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
                override fun clearStories() = Unit
            },
            deviceIdentificationProvider = object : DeviceIdentificationProvider {
                override fun getDeviceId() = "device"
                override fun getDeviceUuid() = "uuid"
            },
        )
        val flowData = AuthorizationFlowData("", null)
        SelectCountryInteractorImpl(flowData).country = DefaultCountryCodeInteractorImpl(
            CountryCodesRepoImpl(api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(app))
        ).getDefaultCountryCode()
        SignUpInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()).signUp("9001234567")
        val sentCode = issuedCodes.getValue("79001234567")
        val authorization = AuthorizationInteractorImpl(loginRepo, flowData)

        val refused = runCatching { authorization.authorize("0000") }.exceptionOrNull()
        assertTrue(refused is HttpException)
        assertNull(authRepo.getToken())

        assertEquals(UserStatus.ACTIVE, authorization.authorize(sentCode))
        assertEquals("token-of-79001234567", authRepo.getToken())
    }

    private fun profile(status: ProfileStatus) = Profile(
        region = null,
        profileData = UserData(
            userId = "1", username = "", email = UserData.Email("", false), name = "", ratingText = "",
            status = status, reasonText = "",
            settings = UserSettings("", false, false, false, "", false, emptyList<Any>(), false, 0),
            bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false, isB2b = false,
            b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null, b2bRegisterButtonUrl = null,
            companyName = "", analyticsBlockedReason = null, analyticsDeclinedReason = null,
            isPackageAvailable = false, clientPackage = null, insurances = null, isMapEnabled = false, additional = "",
        ),
        ui = ProfileUiData(null),
        features = UserFeatures(documents = false, b2b = false),
    )
}
