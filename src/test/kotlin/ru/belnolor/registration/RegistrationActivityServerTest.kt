package ru.belnolor.registration

import android.content.Context
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.flow.flowOf
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.Analytics
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.camera_registration.data.interactor.CameraRegistrationResultStateHolder
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultObserver
import ru.belnolor.camera_registration.navigation.params.CameraRegistrationStartParams
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.configuration.ConfiguratorImpl
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.deli_location_provider.UserLocationInteractor
import ru.belnolor.documents_registration.data.api.DocumentsApi
import ru.belnolor.documents_registration.data.mapper.DocumentDtoToEntityMapper
import ru.belnolor.documents_registration.data.repository.DocumentsRepoImpl
import ru.belnolor.documents_registration.domain.DocumentsRegistrationInteractorImpl
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder
import ru.belnolor.registration.navigation.builder.SberPayFromRegistrationFragmentBuilder
import ru.belnolor.registration.navigation.starter.AccountMergeFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.AppRootFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.BankCardsFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.BonusFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.CameraFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.DenyFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.LogoutFromDenyStarter
import ru.belnolor.registration.navigation.starter.MainFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.RegistrationReStarter
import ru.belnolor.registration.navigation.starter.SettingsFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.StoriesFromRegistrationStarter
import ru.belnolor.registration.ui.RegistrationActivity
import ru.belnolor.registration.ui.documents.DocumentsHostFragment
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.stub
import ru.belnolor.splash.unconstructed
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * Registration as the app starts it for a user whose documents are still missing: the activity
 * builds its own module, opens the documents step and the first missing document's camera.
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationActivityServerTest {

    private val app = RuntimeEnvironment.getApplication()
    private val cameraStarts = CopyOnWriteArrayList<CameraRegistrationStartParams>()

    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = when (request.path) {
                "/api/v2/photos" -> MockResponse().setBody(
                    """{"success":true,"data":[{"id":"passport_1","status":1,"comment":""},
                        {"id":"passport_2","status":0,"comment":""},{"id":"selfie","status":3,"comment":""}]}"""
                )
                else -> MockResponse().setResponseCode(404)
            }
        }
        start()
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `a user without documents lands on the documents step, which opens the camera for the first missing one`() {
        startKoin {
            androidContext(app)
            modules(module {
                single<Configurator> { ConfiguratorImpl(emptyList()) }
                single(named<RegPath>()) { CoordinatorImpl<RegPath>() }
                single<GetProfileInteractor> { profiles() }
                single { unconstructed<UserLocationInteractor>() }
                single<DocumentsRegistrationInteractor> {
                    DocumentsRegistrationInteractorImpl(
                        DocumentsRepoImpl(
                            Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create())
                                .build().create(DocumentsApi::class.java),
                            DocumentDtoToEntityMapper(),
                        )
                    )
                }
                single<CameraRegistrationResultObserver> { CameraRegistrationResultStateHolder() }
                single<ErrorUiMapper> { RealScreenMappers(app).errorUiMapper }
                single<Analytics> { stub() }
                single<DispatchersProvider> { DispatchersProviderImpl() }
                single { CoroutineRunner(DispatchersProviderImpl()) }
                single<CameraFromRegistrationStarter> {
                    object : CameraFromRegistrationStarter {
                        override fun start(context: Context, params: CameraRegistrationStartParams) {
                            cameraStarts += params
                        }
                    }
                }
                single<MainFromRegistrationStarter> { stub() }
                single<DenyFromRegistrationStarter> { stub() }
                single<SettingsFromRegistrationStarter> { stub() }
                single<BankCardsFromRegistrationStarter> { stub() }
                single<BonusFromRegistrationStarter> { stub() }
                single<AppRootFromRegistrationStarter> { stub() }
                single<RegistrationReStarter> { stub() }
                single<StoriesFromRegistrationStarter> { stub() }
                single<LogoutFromDenyStarter> { stub() }
                single<AgreementFromRegistrationFragmentBuilder> { stub() }
                single<SberPayFromRegistrationFragmentBuilder> { stub() }
                single<AccountMergeFromRegistrationStarter> { stub() }
                single<PaymentMethodsFeatureRouter> { stub() }
            })
        }

        val activity = Robolectric.buildActivity(RegistrationActivity::class.java).setup().get()

        val end = System.currentTimeMillis() + 10_000
        while (cameraStarts.isEmpty()) {
            check(System.currentTimeMillis() < end) { "the camera was not opened" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.G) is DocumentsHostFragment)
        assertEquals(listOf("passport_2"), cameraStarts.map { it.id })
    }

    private fun profiles(): GetProfileInteractor {
        val profile = Profile(
            region = null,
            profileData = UserData(
                userId = "1", username = "", email = UserData.Email("", false), name = "", ratingText = "",
                status = ProfileStatus.NEED_PHOTO, reasonText = "",
                settings = UserSettings("", false, false, false, "", false, emptyList<Any>(), false, 0),
                bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false, isB2b = false,
                b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null, b2bRegisterButtonUrl = null,
                companyName = "", analyticsBlockedReason = null, analyticsDeclinedReason = null,
                isPackageAvailable = false, clientPackage = null, insurances = null, isMapEnabled = false, additional = "",
            ),
            ui = ProfileUiData(null),
            features = UserFeatures(documents = true, b2b = false),
        )
        return object : GetProfileInteractor {
            override suspend fun fetchProfile() = profile
            override fun isDenied() = false
            override fun observeProfile() = flowOf(profile)
            override suspend fun getActualProfile(init: Boolean?) = profile
            override fun getUserName() = ""
            override fun getUserData() = profile.profileData
            override fun getCachedUserData(): CachedUserData? = null
            override fun getProfile() = profile
        }
    }
}
