/*
 * Runs ProfileRatingHostActivity under Robolectric against a MockWebServer, reached through a real
 * Retrofit ProfileRatingApi. setUp starts a global Koin graph: the feature's own module plus a
 * module that supplies what the app's modules would, with the API bound to the local server. Each
 * test enqueues responses in the order the screen will request them and opens the activity. It
 * pumps the main looper with idleUntil until an expected text appears, then asserts on visible
 * texts and recorded requests. tearDown stops Koin and shuts the server down, so every test starts
 * from an empty graph and a fresh server.
 */
package ru.belnolor.profile_rating

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlinx.serialization.json.Json
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.TimeUnit
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.app.utils.GsonFieldSerializer
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.components.presentation.mapper.BadgeUiMapper
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.faq.FaqUiDataMapper
import ru.belnolor.components.presentation.mapper.sdui.ButtonUiMapper
import ru.belnolor.components.utils.system_bars.SystemBarsChanger
import ru.belnolor.configuration.ConfiguratorImpl
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.profile_rating.data.ProfileRatingItemsAdapterProvider
import ru.belnolor.profile_rating.data.api.ProfileRatingApi
import ru.belnolor.profile_rating.di.ProfileRatingFeatureApiModule
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.profile_rating.ui.ProfileRatingHostActivity
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.utils.insets_manager.InsetsManager
import ru.belnolor.util.android.utils.insets_manager.InsetsManagerConfig
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.ResourceManager

/**
 * The driver's rating as the app opens it (ProfileRatingHostActivity): the details screen from a
 * rating service on this machine, and the rating changes sheet.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ProfileRatingScreenTest {

    /**
     * The Robolectric application, used as the Koin Android context and for the intent and shared
     * preferences.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server is started in its initializer because the api field below needs server.url while
     * the object is being built. Property initializers run top to bottom, so this one must stay
     * above api.
     */
    private val server = MockWebServer().apply { start() }
    private val gson = Gson()
    private val mappers = RealScreenMappers(context)
    /**
     * A single action mapper instance is shared with ButtonDtoMapper and the module DTO mapper
     * bound below, so every mapper converts actions the same way.
     */
    private val actionMapper = PaymentsFixtures.actionDtoMapper(gson)
    /**
     * Collects the names of analytics events, filled by the Analytics binding in setUp.
     */
    private val events = mutableListOf<String>()
    /**
     * Toast calls do nothing, so actions that would show a toast leave no visible trace in the
     * views.
     */
    private val toastManager = object : ToastManager {
        override fun show(uiData: ToastUiData, autoDismissDelay: Long) = Unit
        override fun hide() = Unit
    }
    /**
     * Gson gets the feature's items type adapter factory, so the rating response is parsed with
     * the adapters the feature provides rather than plain reflection.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().registerTypeAdapterFactory(ProfileRatingItemsAdapterProvider.createRuntimeTypeAdapterFactory()).create()
            )
        )
        .build()
        .create(ProfileRatingApi::class.java)

    /**
     * Two levels, where only "gold" has status "current" and lists the widgets "careful" and
     * "clean", while silver's list is empty. Seeing "What counts" and both widget titles therefore
     * shows the screen opened on the current level. It also carries one recommendation, under "How
     * to grow".
     */
    private val rating = """{"status":"calculated","rating":48,
        "headers":{"default":{"title":"Your rating"},"current":{"title":"4.8","subtitle":"Gold level"}},
        "levels":[{"identifier":"silver","status":"default","range":{"from":0,"to":40},"percent":100,"title":"Silver",
                   "subtitle":"Level 1","backgroundColor":"#FF9E9E9E","widgets":{"title":"Silver perks","items":[]}},
                  {"identifier":"gold","status":"current","range":{"from":40,"to":80},"percent":20,"title":"Gold",
                   "subtitle":"Level 2","backgroundColor":"#FFFFB300","widgets":{"title":"What counts","items":["careful","clean"]}}],
        "widgets":[{"identifier":"careful","iconUrl":{"url":"http://localhost/careful.png"},"title":"Careful driving",
                    "subtitle":"No fines","backgroundColor":"#FF2962FF","steps":"3 of 5"},
                   {"identifier":"clean","iconUrl":{"url":"http://localhost/clean.png"},"title":"Clean car",
                    "subtitle":"No complaints","backgroundColor":"#FF00AA00","steps":"5 of 5"}],
        "recommendations":{"title":"How to grow","items":[{"title":"Park in the zone","iconUrl":{"url":"http://localhost/p.png"}}]}}"""

    @Before
    fun setUp() {
        // Cleared here and again in tearDown, so a tap made in one test cannot make the throttle
        // drop a tap in the next.
        PaymentsFixtures.resetClickThrottle()
        PaymentsFixtures.quietLoaders()
        // as DeliAppInitializer does: the insets the screens' plugins read
        InsetsManagerConfig.manager = InsetsManager().apply { init() }
        // Koin is process-global, and starting it while another instance is running fails.
        // tearDown's stopKoin is what lets the next test call this again.
        startKoin {
            // Lets a later definition of the same type replace an earlier one instead of failing,
            // so the test module can redefine what the feature module may also declare.
            allowOverride(true)
            androidContext(context)
            modules(
                ProfileRatingFeatureApiModule.createModule(),
                // What the app's modules give the rating screens; the rating service is this machine.
                module {
                    // The screens receive the API pointed at the local server, so every request
                    // they make is served by the enqueued responses.
                    single<ProfileRatingApi> { api }
                    single<Configurator> { ConfiguratorImpl(emptyList()) }
                    single<ResourceManager> { mappers.resources }
                    single { ActivityManager(context).apply { register() } }
                    single { SystemBarsChanger() }
                    // factory gives a new runner on every injection, unlike the single definitions
                    // around it.
                    factory { PaymentsFixtures.coroutineRunner() }
                    single<DispatchersProvider> { DispatchersProviderImpl() }
                    single<FieldSerializer> { GsonFieldSerializer(gson) }
                    single { actionMapper }
                    single { ButtonDtoMapper(actionMapper) }
                    single { PaymentsFixtures.moduleDtoMapper(context, gson, actionMapper) }
                    single { BadgeDtoMapper(gson, Json) }
                    single { BadgeUiMapper() }
                    single { FaqUiDataMapper(ButtonUiMapper(), mappers.resources) }
                    single { mappers.actionButtonMapper }
                    single { BottomSheetHeaderUiDataMapper() }
                    single { mappers.errorUiMapper }
                    single { mappers.commonActionProcessor(toastManager) }
                    // A preferences file named for this test, so stored values stay apart from
                    // other preference files.
                    single { context.getSharedPreferences("profile_rating_test", Context.MODE_PRIVATE) }
                    single<Analytics> {
                        object : Analytics {
                            override val name = "test"
                            override fun track(event: AnalyticEvent) {
                                events += event.name
                            }
                        }
                    }
                    // As the app's CoordinatorModule registers it.
                    single(TypeQualifier(ProfileRatingPath::class)) { CoordinatorImpl<ProfileRatingPath>() }
                },
            )
        }
    }

    @After
    fun tearDown() {
        PaymentsFixtures.resetClickThrottle()
        // stopKoin runs before the server closes, so Koin is released even if shutting the server
        // down throws.
        stopKoin()
        server.shutdown()
    }

    /**
     * The intent comes from the activity's own createIntent, so the start params travel the same
     * way as in the app. setup() then takes the activity to a resumed, visible state before
     * returning.
     */
    private fun open(destination: ProfileRatingStartParams.Destination): ProfileRatingHostActivity {
        val intent = ProfileRatingHostActivity.createIntent(context, ProfileRatingStartParams(destination))
        return Robolectric.buildActivity(ProfileRatingHostActivity::class.java, intent).setup().get()
    }

    /**
     * Polls for up to 5 s of wall-clock time, idling the main looper and then sleeping 10 ms so
     * that OkHttp and coroutine threads can post their results. The last idle runs whatever was
     * posted after done() turned true or the deadline passed. It never fails on timeout; the
     * caller's assertions report the missing text.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun ProfileRatingHostActivity.texts(): List<String> = window.decorView.shownTexts()

    @Test
    fun `the rating opens on the current level with its widgets and recommendations`() {
        server.enqueue(MockResponse().setBody(rating))
        val screen = open(ProfileRatingStartParams.Destination.RatingDetails)
        // The widget title appears only after the response is parsed and rendered, so waiting for
        // it waits for the whole load.
        idleUntil { screen.texts().contains("Careful driving") }

        val texts = screen.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Your rating", "4.8", "What counts", "Careful driving", "Clean car", "How to grow", "Park in the zone")))
        // takeRequest without a timeout blocks until a request has been recorded; the first
        // recorded request must be the rating.
        assertEquals("/api/v2/profile/rating", server.takeRequest().path)
    }

    @Test
    fun `a widget opens its details sheet, read from the rating service by the widget's id`() {
        server.enqueue(MockResponse().setBody(rating))
        // The second enqueued response answers the details request the widget tap triggers.
        server.enqueue(
            MockResponse().setBody(
                """{"title":"Careful driving","description":"Drive a month without fines","gradientColor":"#FF2962FF",
                   "iconUrl":{"url":"http://localhost/careful.png"}}"""
            )
        )
        val screen = open(ProfileRatingStartParams.Destination.RatingDetails)
        idleUntil { screen.texts().contains("Careful driving") }
        // The throttled click drops taps within 450 ms of the last one (none: time 0): let time pass first.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        // clickableWith returns null when no visible text matches, and the !! then ends the test
        // with a NullPointerException at this step.
        screen.window.decorView.clickableWith("Careful driving")!!.performClick()
        // The details open in a fragment or its dialog window, whose views sit outside the
        // activity's decor view, so texts are read through the fragment manager.
        idleUntil { screen.supportFragmentManager.shownTexts().contains("Drive a month without fines") }

        // With a timeout, takeRequest gives null instead of blocking; ?.path then yields null and
        // the assertion fails.
        assertEquals("/api/v2/profile/rating", server.takeRequest(1, TimeUnit.SECONDS)?.path)
        assertEquals("/api/v1/profile/rating/widgets/careful", server.takeRequest(1, TimeUnit.SECONDS)?.path)
        assertTrue(screen.supportFragmentManager.shownTexts().toString(), screen.supportFragmentManager.shownTexts().contains("Drive a month without fines"))
    }

    @Test
    fun `a failed load shows the error in the header and a tap on it loads again`() {
        // MockWebServer returns enqueued responses in request order: the first load gets a 500,
        // and only the retry gets the rating.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setBody(rating))
        val screen = open(ProfileRatingStartParams.Destination.RatingDetails)
        idleUntil { screen.texts().any { it.startsWith("Could not load") } }
        // No widget title may be visible while the error is shown.
        assertTrue(screen.texts().toString(), screen.texts().none { it == "Careful driving" })
        // Advances the main looper clock by one second, so the throttled click below is not
        // dropped.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)

        screen.window.decorView.clickableWith("Could not load the rating. Tap to try again")!!.performClick()
        idleUntil { screen.texts().contains("Careful driving") }

        // Exactly two requests: the failed load and the one made by the tap.
        assertEquals(2, server.requestCount)
        assertTrue(screen.texts().containsAll(listOf("4.8", "Clean car")))
    }

    @Test
    fun `a pending rating shows its one condition once`() {
        // A pending rating with a single condition titled "Rides".
        server.enqueue(
            MockResponse().setBody(
                """{"status":"pending","headers":{"default":{"title":"Your rating"}},
                   "pending":{"title":"Ride to get a rating","conditions":[{"title":"Rides","current":2,"max":5,"color":"#FF2962FF"}]}}"""
            )
        )
        val screen = open(ProfileRatingStartParams.Destination.RatingDetails)
        idleUntil { screen.texts().contains("Ride to get a rating") }

        // Counts exact matches, so the condition rendered twice, for example in two sections,
        // fails with 2.
        assertEquals(screen.texts().toString(), 1, screen.texts().count { it == "Rides" })
    }

    /** The nearest view with a click listener around a shown text. */
    private fun View.clickableWith(text: String): View? = when {
        !isShown -> null
        this is TextView -> if (this.text.toString() == text) this else null
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).clickableWith(text) }
        else -> null
    }?.let { if (it.hasOnClickListeners()) it else if (this.hasOnClickListeners()) this else it }

    /** Texts of every fragment's view and sheet dialog, nested ones included. */
    private fun FragmentManager.shownTexts(): List<String> = fragments.flatMap { fragment ->
        (fragment.view?.shownTexts().orEmpty()) +
            ((fragment as? DialogFragment)?.dialog?.window?.decorView?.shownTexts().orEmpty()) +
            fragment.childFragmentManager.shownTexts()
    }

    @Test
    fun `the rating changes sheet shows the changes it was opened with`() {
        // The payload is made by parsing JSON into ProfileRatingChangesDto and serializing it with
        // GsonFieldSerializer, the same serializer Koin binds as FieldSerializer, so the screen
        // can read it back.
        val changes = GsonFieldSerializer(gson).serialize(
            gson.fromJson(
                """{"title":"Your rating went up","subtitle":"Well done",
                   "progress":{"title":"Gold","subtitle":"4.8","percent":60,"animation":"fromStart","backgroundColor":"#FF00AA00"},
                   "widgets":{"title":"What counts","items":[{"identifier":"careful","title":"Careful driving","subtitle":"No fines"}]}}""",
                ru.belnolor.rating.data.dto.ProfileRatingChangesDto::class.java,
            )
        )
        val screen = open(ProfileRatingStartParams.Destination.RatingChanges(changes))
        idleUntil { screen.texts().contains("Your rating went up") }

        assertTrue(screen.texts().toString(), screen.texts().containsAll(listOf("Your rating went up", "Gold", "What counts", "Careful driving")))
        // No request reaches the server: the sheet is built only from the payload it was opened
        // with.
        assertEquals(0, server.requestCount)
    }

    /**
     * isShown is false when the view or any ancestor is not visible, so hidden branches add
     * nothing. Texts come out in depth-first order, and non-text leaves add nothing.
     */
    private fun View.shownTexts(): List<String> = when {
        !isShown -> emptyList()
        this is TextView -> listOf(text.toString())
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }
}
