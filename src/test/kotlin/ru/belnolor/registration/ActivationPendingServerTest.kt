/*
 * Runs the activation-pending screen on Robolectric against a local MockWebServer that serves the
 * verification info, with a fake profile interactor whose status the test can change. model()
 * wires a real ActivationPendingViewModel to Retrofit over that server, with a coordinator that
 * only records each RegPath in paths and stories that do nothing. The shared state is the server's
 * counters (failuresLeft, infoRequests) and the volatile status, which is read on every profile
 * call. The tests change that state between steps and then poll with waitFor until the model
 * catches up. Koin is started with a factory that returns this very model before the fragment is
 * added, so any injection of that type yields the instance the assertions read.
 */
package ru.belnolor.registration

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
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
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManagerImpl
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.registration.data.analytics.ActivationPendingEventsImpl
import ru.belnolor.registration.data.api.RegistrationApi
import ru.belnolor.registration.data.mapper.verification.ClientVerificationDtoMapper
import ru.belnolor.registration.data.repo.verification.ClientVerificationRepoImpl
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.activation_pending.ActivationPendingViewCommand
import ru.belnolor.registration.presentation.activation_pending.mapper.new_.ActivationPendingUiDataMapper
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewModel
import ru.belnolor.registration.ui.activation_pending.new_.ActivationPendingFragment
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.splash.stub
import ru.belnolor.stories.domain.interactor.StoriesInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The activation-pending screen against a verification service on this machine: it shows what the
 * service says about the checks and polls the profile until the user may go on.
 */
@RunWith(RobolectricTestRunner::class)
class ActivationPendingServerTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Number of info requests still to be answered with 500. The dispatcher decrements it on every
     * info request, so it keeps going below zero once the failures are spent, which the > 0 check
     * allows for. It starts at 0, so every request succeeds unless a test sets it.
     */
    private val failuresLeft = AtomicInteger(0)
    /**
     * Counts only successful info answers, since it is incremented only in the branch that sends
     * the body. This lets the retry test tell a failed call from a loaded one.
     */
    private val infoRequests = AtomicInteger(0)
    /**
     * Every route the model's coordinator receives, in order. It is a concurrent list, so the test
     * thread can read it while the model's coroutines add to it.
     */
    private val paths = CopyOnWriteArrayList<RegPath>()

    @Volatile
    private var status = ProfileStatus.ACTIVATION_PENDING

    /**
     * The server is started while the test instance is constructed, so server.url("/") is ready
     * when model() builds Retrofit.
     */
    private val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            // Chooses the response in order: any other path gets 404, then pending failures get
            // 500, then the fixed checks body. Example: with failuresLeft = 1, the first info
            // request sees getAndDecrement return 1 and gets 500; the second sees 0 and gets the
            // body, and infoRequests becomes 1.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path != "/api/v1/client-verification/info" -> MockResponse().setResponseCode(404)
                failuresLeft.getAndDecrement() > 0 -> MockResponse().setResponseCode(500)
                else -> MockResponse().setBody(
                    """{"title":"Documents are being checked","subtitle":"Usually within an hour",
                        "items":[{"title":"Passport","subtitle":"Checked"},{"title":"Driving licence"}]}"""
                ).also { infoRequests.incrementAndGet() }
            }
        }
        start()
    }

    /**
     * stopKoin clears the global Koin context that the first test starts, so the next test can
     * start it again.
     */
    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    @Test
    fun `a user waiting for activation sees the service's checks, and the map opens once the profile is active`() {
        val model = model()
        PaymentsFixtures.quietLoaders()
        startKoin {
            androidContext(app)
            // The factory hands back the same prebuilt model on every request rather than building
            // a new one.
            modules(module { factory { model } })
        }
        // setup() takes the host activity through create, start and resume, so the fragment added
        // next is resumed along with it.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // commitNow adds the fragment synchronously, so its lifecycle has already run by the time
        // the polling starts.
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ActivationPendingFragment.newInstance()).commitNow()

        // The test waits for both the data state and the first navigation, because the stories
        // route and the loaded checks may arrive in either order.
        waitFor { model.viewState.value.screenState is ScreenState.Data && paths.isNotEmpty() }
        val data = model.viewState.value.screenState.getDataOrNull()!!
        assertEquals("Documents are being checked", data.title)
        assertEquals("Usually within an hour", data.subtitle)
        assertEquals(2, data.items.size)
        // The body has no button field, so the mapped data is expected to carry a null button.
        assertEquals(null, data.button)
        // single() also proves that nothing else, such as Main, was routed while the status was
        // still ACTIVATION_PENDING.
        assertEquals(
            RegPath.InAppStories(app.getString(R.string.activation_pending_stories_title), showAddToFavorite = true),
            paths.single(),
        )

        // The profile turns active; the next round (the screen resumed again) leaves for the map.
        status = ProfileStatus.ACTIVE
        // A pause followed by a resume starts a new round; the second test shows the same hook
        // being called directly through onResume.
        controller.pause().resume()
        waitFor { RegPath.Main in paths }
    }

    @Test
    fun `a failed check shows a retryable error, and only its retry loads the checks`() {
        // Exactly one failure, so the first info request gets 500 and every later one succeeds.
        failuresLeft.set(1)
        val model = model()
        val commands = CopyOnWriteArrayList<ActivationPendingViewCommand>()
        // observeForever needs no lifecycle owner, so commands are collected even though no
        // fragment is shown.
        model.commandEvent.observeForever { commands += it }
        // The activity is used only as the owner argument to onResume.
        val owner = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        model.onResume(owner)
        waitFor { commands.isNotEmpty() }
        val error = commands.single() as ActivationPendingViewCommand.ShowError
        // The failure arrives as a ShowError command while the state stays Loading; the state
        // itself does not switch to an error.
        assertTrue(model.viewState.value.screenState is ScreenState.Loading)

        // Any other action than a retry leaves the screen as it is.
        error.onActionClick("close")
        // Drains any work the close action queued. Because failuresLeft is already spent, any new
        // info request would have succeeded and raised infoRequests, so a count of 0 proves none
        // was sent.
        idle()
        assertEquals(0, infoRequests.get())

        error.onActionClick("retry")
        waitFor { model.viewState.value.screenState is ScreenState.Data }
        // The retry made exactly one successful request.
        assertEquals(1, infoRequests.get())
        // Still one command, so the successful load sent no further error.
        assertEquals(1, commands.size)
    }

    /**
     * Builds a fresh model over the real mappers, repository and DTO mappers. Only the
     * coordinator, the profile interactor, stories and analytics are fakes. Retrofit parses
     * responses with the mappers' networkGson.
     */
    private fun model(): ActivationPendingViewModel {
        val mappers = RealScreenMappers(app)
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create(mappers.networkGson))
            .build()
            .create(RegistrationApi::class.java)
        return ActivationPendingViewModel(
            runner = CoroutineRunner(DispatchersProviderImpl()),
            uiDataMapper = ActivationPendingUiDataMapper(),
            coordinator = object : Coordinator<RegPath> {
                // Records the route instead of navigating anywhere; the tests assert on paths.
                override fun navigate(routingObject: RegPath) { paths += routingObject }
            },
            errorUiMapper = mappers.errorUiMapper,
            getProfileInteractor = profiles(),
            resourceManager = ResourceManagerImpl(app),
            dispatchersProvider = DispatchersProviderImpl(),
            commonActionProcessor = mappers.commonActionProcessor(ToastManagerImpl()),
            verificationRepo = ClientVerificationRepoImpl(
                api,
                ClientVerificationDtoMapper(mappers.actionDtoMapper, mappers.buttonDtoMapper),
            ),
            storiesInteractor = object : StoriesInteractor {
                // No-op stories, so the stories route can be asserted without any stories being
                // loaded.
                override suspend fun fetchStories() = Unit
                override fun showStories(tags: List<String>, placeholders: Map<String, String>) = Unit
                override fun clearStories() = Unit
            },
            analytics = stub(),
            activationPendingEvents = ActivationPendingEventsImpl(),
        )
    }

    /**
     * Runs every task queued on Robolectric's main looper, including coroutines posted to the main
     * thread.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls for up to ten seconds. Each round checks the condition, throws "timed out" once the
     * deadline has passed, runs queued main-thread work, then sleeps 20 ms so background and
     * network work can progress. A condition that is already true returns before any idling.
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
     * Every method builds a new Profile from the current status, so a change is seen on the next
     * call. observeProfile emits a single profile built at the moment it is called.
     */
    private fun profiles(): GetProfileInteractor {
        fun profile() = Profile(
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
            features = UserFeatures(documents = true, b2b = false),
        )
        return object : GetProfileInteractor {
            override suspend fun fetchProfile() = profile()
            override fun isDenied() = false
            override fun observeProfile() = flowOf(profile())
            override suspend fun getActualProfile(init: Boolean?) = profile()
            override fun getUserName() = ""
            override fun getUserData() = profile().profileData
            override fun getCachedUserData(): CachedUserData? = null
            override fun getProfile() = profile()
        }
    }
}
