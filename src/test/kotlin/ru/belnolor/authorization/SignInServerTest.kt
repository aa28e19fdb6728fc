/*
 * Runs the sign-in pieces against a MockWebServer started by each test instance, with the real
 * Retrofit AuthApi pointed at it. The server's dispatcher serves a fixed country list. It issues a
 * code per phone on sign-up into issuedCodes and grants a token on login only if the posted
 * password is that code's hash. Tests build the real interactors, repositories and view models
 * over this server, with stubs for analytics, profile, push and other collaborators. The screen
 * tests start Koin with a module supplying the fragment's view model, host the fragment in a
 * themed activity, and stop Koin in a finally block. Both the screen tests and the country-list
 * test poll the main looper with a five-second limit until the screen settles or a navigation is
 * recorded.
 */
package ru.belnolor.authorization

import android.app.Application
import android.Manifest
import java.time.Duration
import org.junit.Assert.assertFalse
import ru.belnolor.authorization.databinding.FragmentPhoneInputBinding
import ru.belnolor.authorization.navigation.params.PhoneInputStartParams
import ru.belnolor.authorization.presentation.phone.CountryCodeToCountryUiItemMapperImpl
import ru.belnolor.authorization.presentation.phone.PhoneInputViewModel
import ru.belnolor.authorization.ui.phone.PhoneInputFragment
import ru.belnolor.common.domain.interactor.StoreNameProvider
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.settings.data.api.UpdateAppApi
import ru.belnolor.settings.data.mapper.UpdateAppToEntityMapper
import ru.belnolor.settings.domain.interactor.update.CheckUpdateAppInteractorImpl
import ru.belnolor.util.domain.InMemoryCache
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import ru.belnolor.analytics.AnalyticsClientIdProvider
import ru.belnolor.app_config.domain.interactor.ConfigUpdater
import ru.belnolor.authorization.databinding.FragmentSmsCodeBinding
import ru.belnolor.authorization.domain.code.GetSmsCodeMaskInteractorImpl
import ru.belnolor.authorization.domain.code.GetSmsCodeResendSecondsLengthInteractorImpl
import ru.belnolor.authorization.domain.code.sms_retriever.CodeRetriever
import ru.belnolor.authorization.domain.phone.RequestSmsInteractorImpl
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.authorization.presentation.code.SmsCodeInputViewModel
import ru.belnolor.authorization.ui.code.SmsCodeInputFragment
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.menu_api.domain.state_holder.MenuStatePublisher
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl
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
import ru.belnolor.authorization.domain.phone.country.CountryCodesInteractorImpl
import ru.belnolor.authorization.domain.phone.country.DefaultCountryCodeInteractorImpl
import ru.belnolor.authorization.presentation.country.CountrySelectionViewModel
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

    /**
     * Full phone number mapped to the code issued for it. It is written on the server's thread
     * during sign-up and read by the test and by the login route.
     */
    private val issuedCodes = mutableMapOf<String, String>()

    /**
     * The server is started during construction, so its URL is ready for the Retrofit client built
     * below. It is shut down after each test.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // The match is on the whole path, query included. A country request without
            // ?with=allowed, or any unlisted route, gets a 404.
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v2/countries?with=allowed" -> MockResponse().setBody(
                    """{"countries":[
                        {"code":"kz","name_native":"Қазақстан","phone_code":"7","phone_pattern":"XXX XXX XX XX"},
                        {"code":"ru","name_native":"Россия","phone_code":"7","phone_pattern":"XXX XXX-XX-XX"}]}"""
                )
                "/api/v3/signup" -> {
                    // Sign-up posts JSON, so the phone is read from its phone field.
                    val phone = JSONObject(request.body.readUtf8()).getString("phone")
                    // Codes depend on how many were issued before. The first phone gets 100000 and
                    // the next gets 100037. A phone signing up again gets a new code based on the
                    // current count, replacing its old one.
                    issuedCodes[phone] = (100000 + issuedCodes.size * 37).toString()
                    MockResponse().setBody("""{"success":true}""")
                }
                "/api/v2/auth" -> {
                    // Login posts a URL-encoded form: split on &, then each pair on the first =,
                    // then decode both sides.
                    val form = request.body.readUtf8().split("&")
                        .map { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") } }
                        .associate { (key, value) -> key to value }
                    val phone = form.getValue("LoginForm[username]")
                    // The stored code is hashed the same way the app hashes it before sending, so
                    // only the issued code matches.
                    if (issuedCodes[phone]?.hashPassword() == form["LoginForm[password]"]) {
                        MockResponse().setBody("""{"token":"token-of-$phone"}""")
                    } else {
                        // A wrong code gets HTTP 422, which Retrofit raises as an HttpException
                        // from the suspending call.
                        MockResponse().setResponseCode(422).setBody("""{"success":false}""")
                    }
                }
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * One API client per test instance, pointed at this instance's server.
     */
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

        // Whatever default country the interactor picks from the server's list is stored into
        // flowData by the select interactor.
        SelectCountryInteractorImpl(flowData).country =
            DefaultCountryCodeInteractorImpl(repo).getDefaultCountryCode()

        val country = flowData.countryCode!!
        assertEquals("Россия", country.name)
        // The pattern XXX XXX-XX-XX becomes a mask of four digit groups with ten digits in all.
        assertEquals(10, country.phoneLength)
        assertEquals("[000] [000]-[00]-[00]", country.phonePattern)
        // The full phone is the country's code 7 followed by the national number.
        assertEquals("79001234567", flowData.apply { phone = "9001234567" }.fullPhone)
    }

    @Test
    fun `the country list marks the chosen country, and picking another goes back with it`() {
        val flowData = AuthorizationFlowData("", null)
        val select = SelectCountryInteractorImpl(flowData)
        val repo = CountryCodesRepoImpl(api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(app))
        // runBlocking is needed here because this test, unlike its neighbours, is not itself a
        // blocking coroutine.
        select.country = runBlocking { DefaultCountryCodeInteractorImpl(repo).getDefaultCountryCode() }
        val paths = mutableListOf<AuthPath>()
        val dispatchers = DispatchersProviderImpl()
        // The coordinator stub records every path the view model navigates to, so the navigation
        // can be asserted.
        val model = CountrySelectionViewModel(
            countryCodesInteractor = CountryCodesInteractorImpl(repo),
            countryCodeToUiItemMapper = ru.belnolor.authorization.presentation.country.CountryCodeToCountryUiItemMapperImpl(),
            selectCountryInteractor = select,
            coordinator = object : Coordinator<AuthPath> {
                override fun navigate(routingObject: AuthPath) {
                    paths += routingObject
                }
            },
            errorMapper = RealScreenMappers(app).errorUiMapper,
            dispatchersProvider = dispatchers,
            coroutineRunner = CoroutineRunner(dispatchers),
        )

        model.onInit()
        // Countries load asynchronously, so wait until the state has items.
        awaitMain { model.state.value!!.uiItems.isNotEmpty() }
        val items = model.state.value!!.uiItems
        // Items keep the server's order, and only the country already stored in flowData is marked
        // selected.
        assertEquals(listOf("Қазақстан" to false, "Россия" to true), items.map { it.title to it.isSelected })
        assertEquals("+7", items[0].extraText)
        assertFalse(model.state.value!!.isLoading)

        // Picking Қазақстан replaces the stored country, and with it the mask. The view model then
        // navigates Up exactly once.
        model.onCountrySelected(items[0].clickData)
        assertEquals("Қазақстан", flowData.countryCode!!.name)
        assertEquals("[000] [000] [00] [00]", flowData.countryCode!!.phonePattern)
        assertEquals(listOf<AuthPath>(AuthPath.Up), paths)
    }

    @Test
    fun `the code the service sent signs in, a wrong one is refused and stores no token`() = runBlocking {
        // Each test uses its own preferences file name for the stored token.
        val authRepo = AuthRepoImpl(app.getSharedPreferences("auth-test", Context.MODE_PRIVATE))
        val loginRepo = loginRepo(authRepo)
        val flowData = AuthorizationFlowData("", null)
        SelectCountryInteractorImpl(flowData).country = DefaultCountryCodeInteractorImpl(
            CountryCodesRepoImpl(api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(app))
        ).getDefaultCountryCode()
        // Sign-up makes the server issue a code for 79001234567, which is read back as the code
        // the SMS would carry.
        SignUpInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()).signUp("9001234567")
        val sentCode = issuedCodes.getValue("79001234567")
        val authorization = AuthorizationInteractorImpl(loginRepo, flowData, AuthorizationStateHolder())

        // 0000 is never an issued code, so the server refuses it, and no token is written.
        val refused = runCatching { authorization.authorize("0000") }.exceptionOrNull()
        assertTrue(refused is HttpException)
        assertNull(authRepo.getToken())

        // The issued code is accepted. The sign-in reports the active status of the stubbed
        // profile and stores the server's token for this phone.
        assertEquals(UserStatus.ACTIVE, authorization.authorize(sentCode))
        assertEquals("token-of-79001234567", authRepo.getToken())
    }

    @Test
    fun `the SMS code screen shows the number, and the code from the SMS signs in and opens the map`() {
        val authRepo = AuthRepoImpl(app.getSharedPreferences("auth-screen-test", Context.MODE_PRIVATE))
        val loginRepo = loginRepo(authRepo)
        val flowData = AuthorizationFlowData("", null)
        // Country and sign-up are set up before the screen opens, so the screen starts with a
        // number and an issued code.
        runBlocking {
            SelectCountryInteractorImpl(flowData).country = DefaultCountryCodeInteractorImpl(
                CountryCodesRepoImpl(api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(app))
            ).getDefaultCountryCode()
            SignUpInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()).signUp("9001234567")
        }
        val paths = mutableListOf<AuthPath>()
        val dispatchers = DispatchersProviderImpl()
        val smsRequest = RequestSmsInteractorImpl()
        // The fragment's view model is wired here to the local server and the recording
        // coordinator. The module also supplies the PermissionsChecker the factory asks for.
        startKoin {
            androidContext(app)
            modules(module {
                single { PermissionsChecker(app, ActivityManager(app)) }
                // A factory, so each request builds a new view model over the same flowData and
                // paths list.
                factory {
                    SmsCodeInputViewModel(
                        dispatchersProvider = dispatchers,
                        authorizationInteractor = AuthorizationInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()),
                        getSmsCodeMaskInteractor = GetSmsCodeMaskInteractorImpl(smsRequest),
                        getSmsCodeResendSecondsLengthInteractor = GetSmsCodeResendSecondsLengthInteractorImpl(smsRequest),
                        authorizationFlowData = flowData,
                        coordinator = object : Coordinator<AuthPath> {
                            override fun navigate(routingObject: AuthPath) {
                                paths += routingObject
                            }
                        },
                        analytics = object : Analytics {
                            override val name = "test"
                            override fun track(event: AnalyticEvent) = Unit
                        },
                        authorizationEvents = AuthorizationEventsImpl(),
                        clientIdProvider = object : AnalyticsClientIdProvider {
                            override suspend fun getClientId() = "client"
                        },
                        errorMapper = RealScreenMappers(app).errorUiMapper,
                        resourceManager = ResourceManagerImpl(app),
                        signUpInteractor = SignUpInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()),
                        configUpdater = object : ConfigUpdater {
                            override suspend fun fetchConfig() = Unit
                        },
                        smsCodeRetriever = object : CodeRetriever {
                            // No SMS arrives through the retriever, so the code only comes from
                            // typing it in.
                            override fun observeCode() = kotlinx.coroutines.flow.emptyFlow<String>()
                            override fun reset() = Unit
                            override fun onCreate() = Unit
                            override fun stop() = Unit
                        },
                        menuStatePublisher = object : MenuStatePublisher {
                            override suspend fun publishState() = Unit
                        },
                        permissionsChecker = get(),
                        coroutineRunner = CoroutineRunner(dispatchers),
                    )
                }
            })
        }
        // Koin can only be started once at a time, so stopping it in finally keeps a failed
        // assertion from breaking the next test's startKoin.
        try {
            // Notifications were allowed before, so the sign-in goes on without asking again.
            shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // setup() takes the host through create, start and resume. commitNow adds the fragment
            // synchronously.
            val host = Robolectric.buildActivity(Host::class.java).setup().get()
            host.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, SmsCodeInputFragment.createInstance())
                .commitNow()
            // Lets work the fragment posted to the main looper run before its views are read.
            shadowOf(Looper.getMainLooper()).idle()

            // The fragment's root is the only child of the content frame.
            val binding = FragmentSmsCodeBinding.bind(host.findViewById<View>(android.R.id.content).let {
                (it as ViewGroup).getChildAt(0)
            })
            // The subtitle shows the stored number with its country code and the country's mask.
            assertEquals("+7 900 123-45-67", binding.subtitleText.text.toString())
            assertEquals(app.getString(R.string.phone_login_confirmation_description), binding.titleText.text.toString())
            // The hint starts at a 60-second wait before the code can be requested again.
            assertEquals(app.getString(R.string.phone_login_confirmation_sms_retry_with_seconds_and_icon, 60L), binding.hintText.text.toString())

            // Typing the issued code is enough to start the sign-in.
            binding.codeInput.setText(issuedCodes.getValue("79001234567"))
            // Polls for up to five seconds until navigation is recorded. Idling runs main-thread
            // work, and the sleep leaves time for the request on background threads.
            val deadline = System.currentTimeMillis() + 5_000
            while (paths.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }

            // Exactly one navigation, to Main, and the token for this phone is stored.
            assertEquals(listOf<AuthPath>(AuthPath.Main), paths)
            assertEquals("token-of-79001234567", authRepo.getToken())
        } finally {
            stopKoin()
        }
    }

    @Test
    fun `the phone screen takes the country from the server and sends the typed number for a code`() {
        val loginRepo = loginRepo(AuthRepoImpl(app.getSharedPreferences("auth-phone-test", Context.MODE_PRIVATE)))
        val flowData = AuthorizationFlowData("", null)
        val paths = mutableListOf<AuthPath>()
        val dispatchers = DispatchersProviderImpl()
        startKoin {
            androidContext(app)
            modules(module {
                single { SystemBarsChanger() }
                // The fragment passes its start params when it asks Koin for the view model.
                factory { (params: PhoneInputStartParams) ->
                    PhoneInputViewModel(
                        dispatchers = dispatchers,
                        startParams = params,
                        defaultCountryCodeInteractor = DefaultCountryCodeInteractorImpl(
                            CountryCodesRepoImpl(api, CountryCodeDtoToCountryCodeMapperImpl(), ResourceManagerImpl(app))
                        ),
                        selectCountryInteractor = SelectCountryInteractorImpl(flowData),
                        countryCodeToCountryUiItemMapper = CountryCodeToCountryUiItemMapperImpl(),
                        coordinator = object : Coordinator<AuthPath> {
                            override fun navigate(routingObject: AuthPath) {
                                paths += routingObject
                            }
                        },
                        analytics = object : Analytics {
                            override val name = "test"
                            override fun track(event: AnalyticEvent) = Unit
                        },
                        authorizationEvents = AuthorizationEventsImpl(),
                        coroutineRunner = CoroutineRunner(dispatchers),
                        clientIdProvider = object : AnalyticsClientIdProvider {
                            override suspend fun getClientId() = "client"
                        },
                        errorUiMapper = RealScreenMappers(app).errorUiMapper,
                        signUpInteractor = SignUpInteractorImpl(loginRepo, flowData, AuthorizationStateHolder()),
                        // The service has no update route here: the check fails and is only logged.
                        checkUpdateAppInteractor = CheckUpdateAppInteractorImpl(
                            Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                                .build().create(UpdateAppApi::class.java),
                            UpdateAppToEntityMapper(),
                            InMemoryCache(),
                            object : StoreNameProvider {
                                override fun getStoreName() = "google"
                            },
                        ),
                    )
                }
            })
        }
        try {
            // The fragment is added with no preset number, so the country and mask come from the
            // server.
            val host = Robolectric.buildActivity(Host::class.java).setup().get()
            host.supportFragmentManager.beginTransaction()
                .add(android.R.id.content, PhoneInputFragment.newInstance(PhoneInputStartParams(null)))
                .commitNow()
            val screen = FragmentPhoneInputBinding.bind(
                (host.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)
            )
            // The country's code 7 shown in the phone-code field marks the end of the country
            // load.
            awaitMain { screen.phoneInput.text.toString() == "7" }
            assertEquals("Россия", screen.titleText.text.toString())
            // Submit stays hidden while no number has been typed.
            assertFalse(screen.submitButton.isShown)

            screen.countryInput.text!!.append("9001234567")
            // The typed number reaches the screen's logic after a pause in typing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
            // Typed digits are shown in Россия's mask.
            assertEquals("900 123-45-67", screen.countryInput.text.toString())
            // With ten digits filled in, submit is shown.
            assertTrue(screen.submitButton.isShown)

            screen.submitButton.performClick()
            // Waits for the sign-up to finish and the view model to navigate.
            awaitMain { paths.isNotEmpty() }

            assertEquals(listOf<AuthPath>(AuthPath.SmsCode), paths)
            // The server issued a code for the full number, and flowData keeps only the national
            // part.
            assertTrue("79001234567" in issuedCodes)
            assertEquals("9001234567", flowData.phone)
        } finally {
            stopKoin()
        }
    }

    /**
     * Polls the main looper for up to five seconds of wall-clock time, sleeping between rounds for
     * background work. It fails with a message if the condition still does not hold.
     */
    private fun awaitMain(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("the screen never settled", condition())
    }

    /**
     * Sets the Material theme before super.onCreate, so the fragment's views resolve their
     * Material attributes from it.
     */
    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /**
     * A single active profile, returned by every profile lookup below.
     */
    private val profile = profile(ProfileStatus.ACTIVE)
    /**
     * Every lookup returns the same stubbed profile, and no cached user data is held.
     */
    private val profiles = object : GetProfileInteractor {
        override suspend fun fetchProfile() = profile
        override fun isDenied() = false
        override fun observeProfile() = kotlinx.coroutines.flow.flowOf(profile)
        override suspend fun getActualProfile(init: Boolean?) = profile
        override fun getUserName() = ""
        override fun getUserData() = profile.profileData
        override fun getCachedUserData(): CachedUserData? = null
        override fun getProfile() = profile
    }

    /**
     * The real login repository, writing tokens to the given repo and calling the local server.
     * Every other collaborator is a no-op or returns a fixed value.
     */
    private fun loginRepo(authRepo: AuthRepoImpl) = LoginRepoImpl(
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

    /**
     * Builds a profile with the given status, and empty, zero or false values for all other
     * fields.
     */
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
