/*
 * Shows DenyFragment in a Robolectric host with a DenyViewModel built over a fixed profile, then
 * reads its text views and clicks its button. open() starts Koin with a factory for that model,
 * adds the fragment synchronously and drains the main looper, so the profile's data is on screen
 * before the assertions run. Navigation goes through a real CoordinatorImpl shared across the test
 * instance, and nextPath() subscribes to it to read the route a click produced. Because Koin is
 * global, each open() needs Koin stopped beforehand; the second test stops it between its two
 * screens, and tearDown stops the last one.
 */
package ru.belnolor.registration

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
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
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.core.navigation.Router
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.deny.DenyViewModel
import ru.belnolor.registration.ui.deny.DenyFragment
import ru.belnolor.settings.domain.entity.CachedUserData
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ResourceManagerImpl
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProviderImpl

/**
 * The screen a refused sign-up lands on: it tells the profile's reason and its one button leads to
 * the map when the map is open to the user, else out of the account.
 */
@RunWith(RobolectricTestRunner::class)
class DenyFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * One coordinator for every open() in a test, so nextPath() sees routes from whichever screen
     * was clicked.
     */
    private val coordinator = CoordinatorImpl<RegPath>()

    /**
     * Stops the Koin context started by the last open() call.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun `a refused user reads the reason and goes on to the map`() {
        val screen = open(profile(isMapEnabled = true))

        // The test expects these views to show the profile's reasonTitle and reasonText as given
        // in profile().
        assertEquals("Documents expired", screen.findViewById<TextView>(R.id.B).text.toString())
        assertEquals("Upload new ones", screen.findViewById<TextView>(R.id.C).text.toString())
        val button = screen.findViewById<Button>(R.id.y)
        assertEquals(app.getString(R.string.k0), button.text.toString())

        // The click runs its listener synchronously. The route may be emitted later, which
        // nextPath waits for.
        button.performClick()
        // With isMapEnabled true, the expected route is Main.
        assertEquals(RegPath.Main, nextPath())
    }

    @Test
    fun `without the map the button logs out, and a missing profile keeps the default title`() {
        val withoutMap = open(profile(isMapEnabled = false))
        // The click comes before the text check, and the button is looked up again for that check.
        // With isMapEnabled false, the expected route is Logout.
        withoutMap.findViewById<Button>(R.id.y).performClick()
        assertEquals(app.getString(R.string.q), withoutMap.findViewById<Button>(R.id.y).text.toString())
        assertEquals(RegPath.Logout, nextPath())
        // Stops the Koin started by the first open(), so the second open() can start it again.
        stopKoin()

        // With a null profile, the interactor's suspend and flow methods throw, while getProfile
        // and getUserData return null. The screen is expected to fall back to a string resource
        // and an empty text.
        val noProfile = open(null)
        assertEquals(app.getString(R.string.a), noProfile.findViewById<TextView>(R.id.B).text.toString())
        assertEquals("", noProfile.findViewById<TextView>(R.id.C).text.toString())
    }

    /**
     * Koin is started before the fragment is added. The factory builds a new DenyViewModel on
     * every request, always over the same profile and coordinator. Idling after commitNow lets
     * main-thread coroutines fill in the views before the host is returned.
     */
    private fun open(profile: Profile?): FragmentActivity {
        startKoin {
            androidContext(app)
            modules(module {
                factory {
                    DenyViewModel(profileOf(profile), ResourceManagerImpl(app), coordinator, CoroutineRunner(DispatchersProviderImpl()))
                }
            })
        }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, DenyFragment.create()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host
    }

    /**
     * Blocks the test thread until the coordinator's subscription emits its first route, failing
     * after five seconds. The Router passed in does nothing, so the route is read only through the
     * returned flow. The click happens before this subscription, so the tests expect an
     * already-sent route to still be delivered here.
     */
    private fun nextPath(): RegPath = runBlocking {
        withTimeout(5_000) {
            coordinator.subscribe(object : Router<RegPath> {
                override fun accept(path: RegPath) = Unit
            }).first()
        }
    }

    /**
     * A DENY profile carrying a fixed reason title and text; only isMapEnabled varies between the
     * tests.
     */
    private fun profile(isMapEnabled: Boolean) = Profile(
        region = null,
        profileData = UserData(
            userId = "1", username = "", email = UserData.Email("", false), name = "", ratingText = "",
            status = ProfileStatus.DENY, reasonText = "Upload new ones",
            settings = UserSettings("", false, false, false, "", false, emptyList<Any>(), false, 0),
            bonus = 0f, insurance = false, refCode = "", reasonTitle = "Documents expired", isB2bAvailable = false,
            isB2b = false, b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null,
            b2bRegisterButtonUrl = null, companyName = "", analyticsBlockedReason = null,
            analyticsDeclinedReason = null, isPackageAvailable = false, clientPackage = null, insurances = null,
            isMapEnabled = isMapEnabled, additional = "",
        ),
        ui = ProfileUiData(null),
        features = UserFeatures(documents = true, b2b = false),
    )

    /**
     * isDenied is always true. For a null profile, every method that must return a non-null
     * Profile throws via error("no profile"), so any such call made in the null case surfaces as
     * an IllegalStateException.
     */
    private fun profileOf(profile: Profile?) = object : GetProfileInteractor {
        override suspend fun fetchProfile() = profile ?: error("no profile")
        override fun isDenied() = true
        override fun observeProfile() = flowOf(profile ?: error("no profile"))
        override suspend fun getActualProfile(init: Boolean?) = profile ?: error("no profile")
        override fun getUserName() = ""
        override fun getUserData() = profile?.profileData
        override fun getCachedUserData(): CachedUserData? = null
        override fun getProfile() = profile
    }
}
