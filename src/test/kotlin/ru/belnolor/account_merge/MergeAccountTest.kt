/*
 * Drives MergeAccountViewModel with a real MergeAccountInteractor whose API points at a
 * MockWebServer. The token repo, profile, crash reporting, push token and stories are stubs, and
 * each one appends a note to `done` when used, so the test can check which side effects ran and in
 * what order. Three answers are enqueued up front: the duplicate screen, a 500 for the first merge
 * and the successful merge. onInit, the first merge click and the retry consume them in that
 * order. Navigation reaches `opened` through a Router subscribed to the coordinator, commands
 * reach a LiveData observer, and idleUntil pumps the main looper between asynchronous steps.
 */
package ru.belnolor.account_merge

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.account_merge.data.api.MergeAccountApi
import ru.belnolor.account_merge.data.interactor.MergeAccountInteractor
import ru.belnolor.account_merge.data.mapper.MergeAccountDtoMapper
import ru.belnolor.account_merge.navigation.MergeAccountPath
import ru.belnolor.account_merge.presentation.MergeAccountViewCommand
import ru.belnolor.account_merge.presentation.MergeAccountViewModel
import ru.belnolor.account_merge.presentation.mapper.MergeAccountUiDataMapper
import ru.belnolor.authorization_api.domain.repo.AuthRepo
import ru.belnolor.authorization_api.navigation.AuthStartParams
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.common.domain.entity.UiBlockAction
import ru.belnolor.components.data.ui.ActionButtonWidgetUiData
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.deli_galvenor_gms.data.interactor.GalvenorInteractorGms
import ru.belnolor.design_system.components.primary_button.delegate.PrimaryButtonUiData
import ru.belnolor.design_system.components.secondary_button_main.delegate.SecondaryButtonMainUiData
import ru.belnolor.galvenor.GalvenorOperations
import ru.belnolor.deli_galvenor.domain.entity.GalvenorParams
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.notification.domain.interactor.PushTokenSyncPublisher
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.Crashlytics
import ru.belnolor.util.domain.DispatchersProviderImpl

/** Duplicate accounts: the server offers to merge them into the signed-in one, or to sign in with the other. */
@RunWith(RobolectricTestRunner::class)
class MergeAccountTest {

    private val app = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(app)
    private val server = MockWebServer().apply { start() }
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create(mappers.networkGson))
        .build()
        .create(MergeAccountApi::class.java)

    /**
     * Ordered log of the stubs' side effects; the final assertion fixes both which ones happen and
     * their order.
     */
    private val done = mutableListOf<String>()
    /**
     * Only the user id "42" from this profile matters to the assertions, where it shows up as
     * "crashlytics:42".
     */
    private val profile = Profile(
        region = null,
        profileData = UserData(
            userId = "42", username = "", email = UserData.Email("", false), name = "", ratingText = "",
            status = ProfileStatus.ACTIVE, reasonText = "",
            settings = UserSettings("", false, false, false, "", false, emptyList<Any>(), false, 0),
            bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false, isB2b = false,
            b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null, b2bRegisterButtonUrl = null,
            companyName = "", analyticsBlockedReason = null, analyticsDeclinedReason = null,
            isPackageAvailable = false, clientPackage = null, insurances = null, isMapEnabled = false, additional = "",
        ),
        ui = ProfileUiData(null),
        features = UserFeatures(documents = false, b2b = false),
    )
    private val profiles = object : GetProfileInteractor {
        override suspend fun fetchProfile() = profile
        override fun isDenied() = false
        override fun observeProfile() = kotlinx.coroutines.flow.flowOf(profile)
        // The note records the init argument, so "profile:true" shows that the interactor asked
        // for the actual profile with init = true.
        override suspend fun getActualProfile(init: Boolean?): Profile {
            done += "profile:$init"
            return profile
        }
        override fun getUserName() = ""
        override fun getUserData() = profile.profileData
        override fun getCachedUserData(): CachedUserData? = null
        override fun getProfile() = profile
    }

    private val interactor = MergeAccountInteractor(
        api = api,
        dtoMapper = MergeAccountDtoMapper(mappers.buttonDtoMapper),
        tokenRepo = object : AuthRepo {
            override fun getToken(): String? = null
            // Recording the token here lets the test place the save first among the side effects.
            override fun saveToken(token: String) { done += "token:$token" }
        },
        getProfileInteractor = profiles,
        galvenorOperations = GalvenorOperations(
            GalvenorInteractorGms(app, { ru.belnolor.deli_service_resolver.Service.Unknown }, GalvenorParams("", "")),
            profiles,
            object : LanguageProvider { override fun getCurrentLanguage() = AppLanguage.Ru },
            mappers.resources,
        ),
        crashlytics = object : Crashlytics {
            override fun setUserId(userId: String) { done += "crashlytics:$userId" }
            override fun recordError(error: Throwable) = Unit
        },
        pushTokenSyncPublisher = object : PushTokenSyncPublisher {
            override fun syncToken(token: String) = Unit
            override fun clearToken() { done += "push token cleared" }
        },
        storiesInteractor = object : StoriesInteractor {
            override suspend fun fetchStories() = Unit
            override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
            override fun clearStories() { done += "stories cleared" }
        },
    )

    private val coordinator = CoordinatorImpl<MergeAccountPath>()
    private val opened = mutableListOf<MergeAccountPath>()
    /**
     * tearDown cancels this scope, which ends the router collection along with the test.
     */
    private val routerScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val viewModel = MergeAccountViewModel(
        coroutineRunner = CoroutineRunner(DispatchersProviderImpl()),
        dispatchersProvider = DispatchersProviderImpl(),
        coordinator = coordinator,
        mergeAccountInteractor = interactor,
        errorMapper = mappers.errorUiMapper,
        mergeAccountUiDataMapper = MergeAccountUiDataMapper(mappers.actionButtonMapper),
        jsonReader = PaymentsFixtures.jsonReader(),
        commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
    )

    @After
    fun tearDown() {
        routerScope.cancel()
        server.shutdown()
    }

    /**
     * Returns the click data of the button at the given position on the current screen; positions
     * follow the order of the buttons in the server JSON. Only primary and secondary main buttons
     * are read here, and any other kind fails the test through error().
     */
    private fun buttonClick(index: Int): ClickData =
        when (val button = (viewModel.viewState.value.screenUiData!!.buttonsUiData[index] as ActionButtonWidgetUiData).buttonData) {
            is PrimaryButtonUiData -> button.clickData!!
            is SecondaryButtonMainUiData -> button.clickData!!
            else -> error("not a button: $button")
        }

    @Test
    fun `the duplicate is shown, merging is retried after a refusal, then the app opens, or the user signs in with the other number`() {
        coordinator.subscribe(object : Router<MergeAccountPath> {
            override fun accept(path: MergeAccountPath) { opened += path }
        }).launchIn(routerScope)
        val commands = mutableListOf<MergeAccountViewCommand>()
        viewModel.commands.observeForever { commands += it }
        // The duplicate answer has two buttons. "merge" triggers mergeAccounts, and "auth"
        // triggers goToAuth with a phone parameter.
        server.enqueue(
            MockResponse().setBody(
                """{"title":"You have two accounts","subtitle":"Merge them into this one?","buttons":[
                {"id":"merge","title":"Merge","style":"dayPrimary","action":{"type":"ok","actionId":"mergeAccounts"}},
                {"id":"auth","title":"Sign in with the other number","style":"dayPrimary",
                 "action":{"type":"ok","actionId":"goToAuth","params":{"phone":"79001234567"}}}]}"""
            )
        )
        // The first merge attempt fails with 500, so the error and retry path runs before success.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody("""{"accessToken":"t-2"}"""))

        // onInit requests the duplicate screen; screenUiData stays null until that answer is
        // mapped.
        viewModel.onInit()
        idleUntil { viewModel.viewState.value.screenUiData != null }
        val screen = viewModel.viewState.value.screenUiData!!
        assertEquals("You have two accounts", screen.title.value)
        assertEquals("Merge them into this one?", screen.subtitle.value)
        assertEquals(2, screen.buttonsUiData.size)

        // Button 1 is the sign-in with the other number, and it opens auth with the phone from its
        // params. The queue order assumes this click sends no request, leaving the 500 for the
        // merge.
        viewModel.onClick(buttonClick(1))
        idleUntil { opened.isNotEmpty() }
        assertEquals(
            listOf<MergeAccountPath>(MergeAccountPath.OpenAuth(AuthStartParams(AuthStartParams.Destination.Phone("79001234567")))),
            opened,
        )

        viewModel.onClick(buttonClick(0))
        // The merge receives the 500. single() then requires that exactly one command was emitted,
        // and it must be ShowError.
        idleUntil { commands.isNotEmpty() }
        (commands.single() as MergeAccountViewCommand.ShowError).onActionClick(UiBlockAction.Ok(actionId = "retry"))
        idleUntil { opened.size == 2 }

        assertEquals(MergeAccountPath.Main, opened.last())
        // After a successful merge the token is saved first. The profile is then fetched with init
        // true, the push token cleared, crash reporting given the id 42 and stories cleared; any
        // other order fails here.
        assertEquals(
            listOf("token:t-2", "profile:true", "push token cleared", "crashlytics:42", "stories cleared"),
            done,
        )
        // The loader has been released by the time navigation reaches Main.
        assertEquals(false, viewModel.viewState.value.isEnabledLockLoader)
    }

    /**
     * Each round idles the main looper and then sleeps 10 ms, giving up after 10 s without
     * failing. The final idle runs whatever the last step posted.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
