/*
 * Runs the sign-up form and the two-step account restore against a local MockWebServer. Real
 * Retrofit, interactors, mappers and view models are wired to small anonymous implementations of
 * the profile, token, agreement, crash, push and stories interfaces. The server's dispatcher
 * records every form body in sentForms and every restore call in restoreRequests. The token repo
 * records into savedTokens and the profile source counts into profileLoads, so each test can check
 * both what was sent and what followed from it. The restore test reads view-model output by
 * collecting the flows into lists, then polls with waitFor, which keeps draining the Robolectric
 * main looper until a command arrives or ten seconds pass.
 */
package ru.belnolor.registration

import android.app.Application
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.agreement.domain.entity.Doc
import ru.belnolor.agreement.domain.repo.AgreementRepo
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.deli_galvenor_gms.data.interactor.GalvenorInteractorGms
import ru.belnolor.deli_service_resolver.Service
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.registration.data.analytics.FormEventsImpl
import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.interactor.citizenship.SelectCitizenshipInteractor
import ru.belnolor.registration.data.interactor.FormInteractorImpl
import ru.belnolor.registration.data.mapper.form.FieldsToItemsMapperImpl
import ru.belnolor.registration.data.mapper.form.FormMapperImpl
import ru.belnolor.registration.data.repo.form.FormRepoImpl
import ru.belnolor.registration.domain.entity.CitizenshipData
import ru.belnolor.registration.domain.entity.FormFieldsValidationResult
import ru.belnolor.registration.domain.interactor.account_restore.RestoreAccountInteractor
import ru.belnolor.design_system.compose.text_input.InputFieldUiAction
import ru.belnolor.design_system.compose.text_input.otp_code.CodeInputUiAction
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.navigation.account_restore.ConfirmationScreenData
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationCommands
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationUiHandler
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationViewModel
import ru.belnolor.registration.presentation.account_restore.confirmation.mapper.RestoreAccountConfirmationUiMapper
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentCommands
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentScreenUiAction
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentUiHandler
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentViewModel
import ru.belnolor.registration.presentation.account_restore.document.data.RestoreAccountDocumentScreenUiData
import ru.belnolor.registration.presentation.account_restore.document.mapper.RestoreAccountDocumentUiMapper
import ru.belnolor.registration.presentation.form.FormViewModel
import ru.belnolor.registration.presentation.form.mapper.FormUiDataMapper
import ru.belnolor.registration.ui.form.FormFragment
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * Sign-up form against a registration service on this machine that takes the form and answers with the welcome story,
 * and the account restore the form offers (document number, then the code sent).
 */
@RunWith(RobolectricTestRunner::class)
class SignUpFormServerTest {

    /**
     * Holds the parsed body of each POST to /api/v2/documents, in arrival order. The dispatcher
     * adds to it, and the test reads it only after validateForm has returned.
     */
    private val sentForms = mutableListOf<JSONObject>()
    /**
     * Each restore call is stored as its last path segment, a space and the raw request body, so
     * entries can be matched by a prefix such as "request " or "confirm ". It is a
     * CopyOnWriteArrayList because the dispatcher adds to it on MockWebServer's threads while the
     * test thread reads it.
     */
    private val restoreRequests = CopyOnWriteArrayList<String>()
    /**
     * Holds every token passed to AuthRepo.saveToken by the restore interactor. The restore test
     * expects exactly the accessToken from the confirm response.
     */
    private val savedTokens = CopyOnWriteArrayList<String>()

    /**
     * The server is started inside the initializer so that server.url can already be called in the
     * api initializer below. That makes the field order matter: api must stay declared after
     * server.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Routing is by path. Anything under /api/v1/registration/merge/ counts as a restore
            // call, a POST to /api/v2/documents is the form, and every other request gets 404, so
            // an unexpected endpoint shows up as an HTTP error rather than an empty success.
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path!!.startsWith("/api/v1/registration/merge/")) {
                    // For a path ending in "confirm", the entry starts with "confirm " followed by
                    // the JSON body the interactor sent.
                    restoreRequests += request.path!!.substringAfterLast('/') + " " + request.body.readUtf8()
                    // Only the confirm endpoint answers with an accessToken. Every other merge
                    // call gets an empty JSON object.
                    MockResponse().setBody(if (request.path!!.endsWith("confirm")) """{"accessToken":"restored"}""" else "{}")
                } else if (request.method == "POST" && request.path == "/api/v2/documents") {
                    // The body is parsed once and kept, so the assertions can look at the exact
                    // fields the form repo serialized.
                    val form = JSONObject(request.body.readUtf8()).also { sentForms += it }
                    // The submitted email is echoed back as a story placeholder. This lets the
                    // test show that the answer was built from this response and not from local
                    // state.
                    MockResponse().setBody(
                        """{"success":true,"story":{"storyId":"welcome","tags":["new_client"],
                            "placeholders":{"email":"${form.getString("email")}"}}}"""
                    )
                } else {
                    MockResponse().setResponseCode(404)
                }
        }
        start()
    }

    /**
     * This is Robolectric's application. It gives ResourceManagerImpl, the screen mappers and
     * GalvenorInteractorGms their context.
     */
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * This Retrofit client points at the mock server's root and converts with Gson. The form repo
     * and the restore interactor both use it, so both tests go through the one dispatcher.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(RegistrationApi::class.java)

    /**
     * Incremented on each getActualProfile call. Both tests expect exactly one load per flow.
     */
    private var profileLoads = 0

    /**
     * Collects each tag list that the StoriesInteractor from stories() is asked to show.
     */
    private val shownStories = CopyOnWriteArrayList<List<String>>()

    /**
     * Shuts the server down after each test. JUnit creates a new instance per test method, so
     * every test gets a freshly started server.
     */
    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Walks the validation result from nothing filled to fully valid, then submits the form. It
     * checks the parsed answer, the one body the server received and the profile load count.
     */
    @Test
    fun `the form is sent only once e-mail, citizenship and the agreement are valid, and the answer names the story`() = runBlocking {
        // One profile source is shared by the form and the restore interactor, so profileLoads
        // counts calls from both.
        val profiles = profiles()
        val form = FormInteractorImpl(
            formRepo = FormRepoImpl(api, agreements(), FormMapperImpl(), ResourceManagerImpl(app)),
            fieldsToItemsMapper = FieldsToItemsMapperImpl(),
            profileInteractor = profiles,
            restoreAccountInteractor = restoreAccount(profiles),
        )
        // Before any input, the errors list the citizenship, email and both switch ids. The
        // assertion fixes their order as well as their ids.
        assertEquals(listOf("citizenship", "email", "agreeUserAgreement", "subscribeToAds"), form.getErrors().map { it.id })

        // An address with nothing after the at sign keeps the editable fields invalid, so the
        // result stays at the first stage.
        form.updateField("email", "anna@")
        assertEquals(FormFieldsValidationResult.EditableFieldsAndSwitchesNotValidated, form.getValidationResult())
        // A complete address plus a citizenship code leaves only the switches unvalidated, because
        // the agreement is still off.
        form.updateField("email", "anna@example.com")
        form.updateField("citizenship", "ru")
        assertEquals(FormFieldsValidationResult.OnlySwitchesNotValidated, form.getValidationResult())
        // Turning the user agreement on is enough for Validated. subscribeToAds is never set in
        // this test, so that switch does not block submission.
        form.updateField("agreeUserAgreement", true)
        assertEquals(FormFieldsValidationResult.Validated, form.getValidationResult())

        // This is the only request in the test. sentForms.single() below fails if the form was
        // posted zero times or more than once.
        val answer = form.validateForm()

        assertEquals("welcome", answer.storyId)
        assertEquals(mapOf("email" to "anna@example.com"), answer.inAppStoriesInfo.placeholders)
        assertEquals(listOf("new_client"), answer.inAppStoriesInfo.tags)
        // Region "1" and an sms subscription of false were not entered by the test, so the data
        // layer fills these fields in when it builds the body.
        val sent = sentForms.single()
        assertEquals("ru", sent.getString("citizenship"))
        assertEquals("1", sent.getString("region"))
        assertEquals(false, sent.getJSONObject("subscriptions").getBoolean("sms"))
        assertEquals(1, profileLoads)
    }

    @Test
    fun `an account is restored by its document number and the code sent, and registration goes on from its status`() {
        val profiles = profiles()
        val restore = restoreAccount(profiles)
        // One runner is shared by both view models. Their work runs on real dispatchers, which is
        // why the test polls with waitFor instead of asserting right after an action.
        val runner = CoroutineRunner(DispatchersProviderImpl())
        val mappers = RealScreenMappers(app)
        val documentStep = RestoreAccountDocumentViewModel(
            uiHandler = RestoreAccountDocumentUiHandler(mappers.errorUiMapper, RestoreAccountDocumentUiMapper(ResourceManagerImpl(app))),
            interactor = restore,
            dispatchersProvider = DispatchersProviderImpl(),
            coroutineRunner = runner,
        )
        // Collection starts before any action so that no emitted command is missed.
        val documentCommands = collect(documentStep.effects)

        // A three-digit input keeps the send button hidden.
        documentStep.onAction(InputFieldUiAction.TextChanged("documentNumberIdInputField", " 45 1"))
        assertEquals(RestoreAccountDocumentScreenUiData.ButtonState.Gone, documentStep.uiState.value.buttonState)
        // Surrounding spaces are trimmed before the number is passed on. OpenConfirmation below
        // carries "4510 123456", with the inner space kept.
        documentStep.onAction(InputFieldUiAction.TextChanged("documentNumberIdInputField", " 4510 123456 "))
        assertEquals(RestoreAccountDocumentScreenUiData.ButtonState.Visible, documentStep.uiState.value.buttonState)
        documentStep.onAction(RestoreAccountDocumentScreenUiAction.SendDocumentNumber)
        waitFor { documentCommands.isNotEmpty() }
        assertEquals(RestoreAccountDocumentCommands.OpenConfirmation("4510 123456"), documentCommands.single())

        // The document number reaches the second screen through ConfirmationScreenData, the same
        // value the first screen's command carried.
        val codeStep = RestoreAccountConfirmationViewModel(
            screenData = ConfirmationScreenData("4510 123456"),
            uiHandler = RestoreAccountConfirmationUiHandler(mappers.errorUiMapper, RestoreAccountConfirmationUiMapper(ResourceManagerImpl(app)), stub()),
            interactor = restore,
            dispatchers = DispatchersProviderImpl(),
            coroutineRunner = runner,
        )
        val codeCommands = collect(codeStep.eventFlow)
        // A filled code on its own starts the confirm call; the test sends no separate submit
        // action.
        codeStep.onAction(CodeInputUiAction.Filled("123456"))
        waitFor { codeCommands.isNotEmpty() }

        // The next screen is chosen from the profile status, which profiles() sets to NEED_PHOTO.
        assertEquals(RestoreAccountConfirmationCommands.OpenRegistrationPage(ProfileStatus.NEED_PHOTO), codeCommands.single())
        assertEquals(listOf("restored"), savedTokens)
        assertEquals(1, profileLoads)
        // There must be exactly two merge calls: "request" first with the document number, then
        // "confirm" with the code, each as a quoted JSON string in its body.
        assertEquals(2, restoreRequests.size)
        assertTrue(restoreRequests[0].startsWith("request ") && restoreRequests[0].contains("\"4510 123456\""))
        assertTrue(restoreRequests[1].startsWith("confirm ") && restoreRequests[1].contains("\"123456\""))
    }

    /**
     * Appends each emitted value to a copy-on-write list. Dispatchers.Unconfined starts the
     * collector right away in the calling thread, so it subscribes before this function returns.
     */
    private fun <T> collect(flow: Flow<T>): MutableList<T> = CopyOnWriteArrayList<T>().also { list ->
        flow.onEach { list += it }.launchIn(CoroutineScope(Dispatchers.Unconfined))
    }


    /**
     * Runs every task queued on Robolectric's main looper. Work the view models post to the main
     * thread would otherwise wait there.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks the condition, then drains the main looper and sleeps 20 ms between checks. It throws
     * IllegalStateException("timed out") after ten seconds, and returns at once if the condition
     * already holds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            idle()
            Thread.sleep(20)
        }
    }

    /**
     * This StoriesInteractor only records the tags it is asked to show; fetching and clearing do
     * nothing.
     */
    private fun stories() = object : StoriesInteractor {
        override suspend fun fetchStories() = Unit
        override fun showStories(tags: List<String>, placeholders: Map<String, String>) { shownStories += tags }
        override fun clearStories() = Unit
    }

    /**
     * Provides the agreement documents the form links to. loadAgreement throws if called, so a
     * test fails should the form path start using it.
     */
    private fun agreements() = object : AgreementRepo {
        override suspend fun loadAgreement() = error("not used by the form")
        override suspend fun fetchAgreementByContractId(contractId: String) = Unit
        override suspend fun getUserAgreement() = Doc("User agreement", "https://app.deli.local/agreement")
        override suspend fun getMarketingAgreement() = Doc("Ads", "https://app.deli.local/ads")
    }

    /**
     * Builds the restore interactor on the shared api and profile source. Tokens are recorded in
     * savedTokens, crash reporting and push-token sync do nothing, and stories come from
     * stories().
     */
    private fun restoreAccount(profiles: GetProfileInteractor) = RestoreAccountInteractor(
        registrationApi = api,
        tokenRepo = object : AuthRepo {
            // No token is stored before the restore.
            override fun getToken(): String? = null
            override fun saveToken(token: String) { savedTokens += token }
        },
        getProfileInteractor = profiles,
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
        pushTokenSyncPublisher = object : PushTokenSyncPublisher {
            override fun syncToken(token: String) = Unit
            override fun clearToken() = Unit
        },
        storiesInteractor = stories(),
    )

    /**
     * One fixed profile with status NEED_PHOTO and the documents feature on. Every getter returns
     * it, and only getActualProfile counts a load.
     */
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
            override suspend fun getActualProfile(init: Boolean?) = profile.also { profileLoads++ }
            override fun getUserName() = ""
            override fun getUserData() = profile.profileData
            override fun getCachedUserData(): CachedUserData? = null
            override fun getProfile() = profile
        }
    }
}
