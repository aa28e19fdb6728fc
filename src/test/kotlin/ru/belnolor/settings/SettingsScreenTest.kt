/*
 * Opens the settings host activity under Robolectric over a Koin graph the test builds itself. The
 * graph has the app's coordinator module plus fakes and stubs, and the only real network piece is
 * the e-mail interactor, which goes to a MockWebServer. Each test calls open with a hand-made
 * profile, pumps the main looper with idleUntil until a fragment and its view model's state are
 * ready, and reads rows from that state through reflection. Tracked event names and shown toasts
 * are collected in lists for the assertions. tearDown closes the activity, lets frames finish,
 * resets the tap throttle and stops Koin, so each test starts Koin afresh.
 */
package ru.belnolor.settings

import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.emptyFlow
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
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
import ru.belnolor.payments.PaymentsFixtures
import ru.belnolor.analytics.AnalyticEvent
import ru.belnolor.analytics.Analytics
import ru.belnolor.app.releaseComposeDispatcher
import ru.belnolor.app.routing.LogoutStarterImpl
import ru.belnolor.b2b.domain.entity.B2bRequestStatus
import ru.belnolor.bank_cards.domain.entity.BankCard
import ru.belnolor.bank_cards.domain.interactor.BankCardsDataInteractor
import ru.belnolor.bank_cards.domain.interactor.PaymentMethodObserver
import ru.belnolor.common.domain.ScreenState
import ru.belnolor.components.presentation.RealScreenMappers
import ru.belnolor.configuration_api.Configurator
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.text_input.helper.TextInputUiDataMapper
import ru.belnolor.design_system.components.text_input_holder.data.TextInputInteraction
import ru.belnolor.design_system.compose.text_input.deprecated.TextInputComposeAction
import ru.belnolor.design_system.compose.toast.ToastUiData
import ru.belnolor.design_system.compose.list_item.ListItemUiData
import ru.belnolor.language.domain.entity.AppLanguage
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.language.domain.presentation.LanguageUiMapper
import ru.belnolor.logout.ui.LogoutActivity
import ru.belnolor.settings.data.api.ProfileApi
import ru.belnolor.settings.data.interactor.SavingPhotoToGallerySettingsInteractorImpl
import ru.belnolor.settings.data.repo.email.EmailRepoImpl
import ru.belnolor.settings.domain.analytics.SettingsEventsImpl
import ru.belnolor.settings.domain.entity.Profile
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.settings.domain.entity.ProfileUiData
import ru.belnolor.settings.domain.entity.UserData
import ru.belnolor.settings.domain.entity.UserFeatures
import ru.belnolor.settings.domain.entity.UserSettings
import ru.belnolor.settings.domain.interactor.email.EmailChangeInteractorImpl
import ru.belnolor.settings.domain.interactor.email.EmailInteractorImpl
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.settings.presentation.email.EmailViewModel
import ru.belnolor.settings.presentation.settings.SettingsViewModel
import ru.belnolor.settings.presentation.settings.SettingsViewState
import ru.belnolor.settings.ui.SettingsHostActivity
import ru.belnolor.settings.ui.email.EmailFragment
import ru.belnolor.settings.ui.email.EmailScreenAction
import ru.belnolor.settings.ui.settings.SettingsFragment
import ru.belnolor.settings.ui.settings.SettingsScreenAction
import ru.belnolor.splash.stub
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.domain.EmailValidatorImpl
import ru.belnolor.util.android.domain.PermissionsChecker
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.DispatchersProviderImpl
import ru.belnolor.util.domain.InternetConnection
import ru.belnolor.util.domain.ResourceManager
import java.time.Duration

/** The settings host as its starter opens it: the list of the profile's settings, log out, the e-mail change. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    private val context = RuntimeEnvironment.getApplication()
    private val mappers = RealScreenMappers(context)
    /**
     * Started for every test, but only the e-mail test queues a response on it.
     */
    private val server = MockWebServer().apply { start() }
    /**
     * A default Gson converter, unlike the app's networkGson used elsewhere.
     */
    private val api = Retrofit.Builder()
        .baseUrl(server.url("/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ProfileApi::class.java)
    private val events = mutableListOf<String>()
    private val toasts = mutableListOf<ToastUiData>()

    /**
     * Only the e-mail and the documents count vary between tests. The count goes into the last
     * UserSettings argument, and with 2 the Documents row gets a Counter(2) badge.
     */
    private fun profile(email: UserData.Email, documents: Int) = Profile(
        region = null,
        profileData = UserData(
            userId = "7", username = "+70000000000", email = email, name = "Anna",
            ratingText = "4.9", status = ProfileStatus.ACTIVE, reasonText = "",
            settings = UserSettings("", false, false, false, "", true, emptyList<Any>(), false, documents),
            bonus = 0f, insurance = false, refCode = "", reasonTitle = "", isB2bAvailable = false,
            isB2b = false, b2bRequestStatus = B2bRequestStatus.CAN_SEND, b2bRegisterButtonText = null,
            b2bRegisterButtonUrl = null, companyName = "", analyticsBlockedReason = null,
            analyticsDeclinedReason = null, isPackageAvailable = false, clientPackage = null,
            insurances = null, isMapEnabled = true, additional = "",
        ),
        ui = ProfileUiData(null),
        features = UserFeatures(documents = true, b2b = false),
    )

    private fun startKoinWith(profile: Profile) {
        // Registered before Koin starts, because the PermissionsChecker single is built with this
        // instance.
        val activities = ActivityManager(context).apply { register() }
        // Koin's startKoin fails while a global context is still running, which is why tearDown
        // stops it after each test.
        startKoin {
            androidContext(context)
            // the app's coordinators (one per path type), as the program loads them
            modules(ru.belnolor.app.di.CoordinatorModule.buildModule(), module {
                single<Configurator> {
                    // Returns the configuration and context unchanged.
                    object : Configurator {
                        override fun updateConfiguration(configuration: android.content.res.Configuration) = configuration
                        override fun wrapContext(context: Context) = context
                    }
                }
                factory { ru.belnolor.components.utils.system_bars.SystemBarsChanger() }
                single<DispatchersProvider> { DispatchersProviderImpl() }
                factory { CoroutineRunner(get()) }
                single<ResourceManager> { mappers.resources }
                single { mappers.errorUiMapper }
                single<Analytics> {
                    object : Analytics {
                        override val name = "test"
                        override fun track(event: AnalyticEvent) { events += event.name }
                    }
                }
                // Every member not overridden here is left to the stub. getActualProfile returns
                // the given profile whatever init is passed.
                single<GetProfileInteractor> {
                    object : GetProfileInteractor by stub() {
                        override suspend fun getActualProfile(init: Boolean?) = profile
                    }
                }
                single<BankCardsDataInteractor> {
                    object : BankCardsDataInteractor by stub() {
                        /**
                         * The masked number ends in 1234, which the payment row shows as four
                         * bullets followed by 1234.
                         */
                        override suspend fun getDefaultCard(cacheAllowed: Boolean) =
                            Option(BankCard("1", BankCard.Type.CARD, "427600XXXXXX1234", "Visa", true, ""))
                    }
                }
                single<ru.belnolor.settings.domain.interactor.settings.SavingPhotoToGallerySettingsInteractor> {
                    // The same preferences file that the photo switch test opens, so that test can
                    // read what the screen stored.
                    SavingPhotoToGallerySettingsInteractorImpl(context.getSharedPreferences("settings", Context.MODE_PRIVATE))
                }
                single<ru.belnolor.settings.domain.analytics.SettingsEvents> { SettingsEventsImpl() }
                single<ru.belnolor.settings.domain.interactor.email.EmailChangeInteractor> { EmailChangeInteractorImpl() }
                // A flow with no values.
                single<PaymentMethodObserver> { PaymentMethodObserver { emptyFlow() } }
                single { stub<ru.belnolor.app_config.domain.interactor.AppValuesStorage>() }
                single { PermissionsChecker(context, activities) }
                single { stub<ru.belnolor.car.data.analytics.CarAnalyticsSender>() }
                single { stub<ru.belnolor.language.domain.navigation.LanguageRouter>() }
                single<LanguageProvider> {
                    object : LanguageProvider {
                        override fun getCurrentLanguage(): AppLanguage = AppLanguage.En
                    }
                }
                single<LanguageUiMapper> {
                    object : LanguageUiMapper {
                        override fun getFlagResId(language: AppLanguage) = 0
                        override fun getDisplayName(language: AppLanguage) = "English"
                    }
                }
                // what the settings router hands on to: the app's logout starter, the rest unused here
                single<ru.belnolor.settings.navigation.starter.LogoutFromSettingsStarter> { LogoutStarterImpl() }
                single { stub<ru.belnolor.settings.navigation.starter.FavoritesFromProfileStarter>() }
                single { stub<ru.belnolor.settings.navigation.starter.DeleteAccountFromSettingsStarter>() }
                single { stub<ru.belnolor.insurance.navigation.InsuranceFeatureRouter>() }
                single { stub<ru.belnolor.settings.navigation.builder.DocumentsFromSettingsBuilder>() }
                single { stub<ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsStarter>() }
                single { stub<ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter>() }
                // the e-mail editor's services: the profile API on this machine
                single<ru.belnolor.util.domain.EmailValidator> { EmailValidatorImpl() }
                // The real interactor and repository over ProfileApi, so the e-mail change reaches
                // the test server as a real request.
                single<ru.belnolor.settings.domain.interactor.email.EmailInteractor> { EmailInteractorImpl(EmailRepoImpl(api)) }
                single<ToastManager> {
                    object : ToastManager {
                        /**
                         * Only records the toast, so the e-mail test can wait for one to appear.
                         */
                        override fun show(uiData: ToastUiData, autoDismissDelay: Long) { toasts += uiData }
                        override fun hide() = Unit
                    }
                }
                single { TextInputUiDataMapper() }
                // Reports the device as always connected.
                single<InternetConnection> { object : InternetConnection { override fun isConnected() = true } }
            })
        }
    }

    @After
    fun tearDown() {
        // Closed while Koin still runs, and its frames run out, so the next Compose test's frame
        // dispatch is not left waiting on a message of this one.
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // and this test's tap time does not throttle the next test's first tap
        PaymentsFixtures.resetClickThrottle()
        // Stops Koin only if a context was started, so a test that failed before open does not
        // fail again here.
        if (GlobalContext.getOrNull() != null) stopKoin()
        server.shutdown()
    }

    /**
     * Set by open and read by tearDown to close the activity.
     */
    private var controller: org.robolectric.android.controller.ActivityController<SettingsHostActivity>? = null

    private fun open(profile: Profile, parcelled: Boolean = false): SettingsHostActivity {
        // Called before Koin starts and before the activity is built.
        releaseComposeDispatcher()
        startKoinWith(profile)
        // The list and the e-mail input show no pictures here; the loaders the app sets at start only have to exist.
        PaymentsFixtures.quietLoaders()
        val intent = SettingsHostActivity.createIntent(context, SettingsStartParams(SettingsStartParams.Flow.Settings))
        // setup takes the activity through create, start and resume, so the fragment exists once
        // the looper has run.
        controller = Robolectric.buildActivity(SettingsHostActivity::class.java, if (parcelled) intent.parcelled() else intent).setup()
        return controller!!.get()
    }

    /** The intent as the system hands it back, read again from a parcel. */
    private fun Intent.parcelled(): Intent {
        val parcel = Parcel.obtain()
        // The intent's extras are written out, so the read-back copy holds only what survives
        // parceling.
        writeToParcel(parcel, 0)
        // The position must go back to the start, or reading would begin after the written data.
        parcel.setDataPosition(0)
        // The parcel is recycled only after the new intent has been read from it.
        return Intent.CREATOR.createFromParcel(parcel).also { parcel.recycle() }
    }

    /**
     * Whatever fragment currently sits in the host's container, or null.
     */
    private fun SettingsHostActivity.fragment(): Fragment? =
        supportFragmentManager.findFragmentById(ru.belnolor.belnolor_core.R.id.h)

    @Suppress("UNCHECKED_CAST")
    private fun <T> Fragment.model(): T =
        javaClass.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(this)
            .let { (it as Lazy<T>).value }

    /**
     * Throws a ClassCastException if the state does not hold data yet.
     */
    private fun SettingsViewModel.rows(section: Int): List<ListItemUiData> =
        ((state.value.screenState as ScreenState.Data).data as SettingsViewState.Data).items[section]

    /**
     * Only the titles, grouped by section, so the whole layout compares in one assertion.
     */
    private fun SettingsViewModel.rows(): List<List<String>> =
        ((state.value.screenState as ScreenState.Data).data as SettingsViewState.Data).items
            .map { section -> section.map { it.leftConfiguration.title } }

    @Test
    fun `settings open on the list of the profile's rows`() {
        val host = open(profile(UserData.Email("anna@mail.ru", true), documents = 2))
        // Waits for both the fragment and a state with data, because the rows are built after the
        // profile loads.
        idleUntil { host.fragment() is SettingsFragment && (host.fragment()!!.model<SettingsViewModel>().state.value.screenState is ScreenState.Data) }
        val model = host.fragment()!!.model<SettingsViewModel>()

        assertEquals("Settings", model.state.value.title)
        assertEquals(
            listOf(
                listOf("Profile", "E-mail", "Payment method", "Favourite addresses"),
                listOf("Documents", "Notifications", "Save inspection photos to the gallery", "Language"),
                listOf("Log out", "Delete account"),
            ),
            model.rows(),
        )
        val items = ((model.state.value.screenState as ScreenState.Data).data as SettingsViewState.Data).items
        // Section 0, row 1 is the E-mail row, and its subtitle is the profile's address.
        assertEquals("anna@mail.ru", items[0][1].leftConfiguration.subtitle!!.text)
        // the card's last digits, and the count of the documents to check
        assertEquals("\u2022\u2022\u2022\u20221234", items[0][2].leftConfiguration.subtitle!!.text)
        assertEquals(
            ru.belnolor.design_system.components.badge_notification.BadgeNotificationData.Counter(2),
            items[1][0].leftConfiguration.badge,
        )
    }

    @Test
    fun `log out asks first, and the accepted question opens the log out screen`() {
        val host = open(profile(UserData.Email("anna@mail.ru", true), documents = 0))
        idleUntil { host.fragment() is SettingsFragment && (host.fragment()!!.model<SettingsViewModel>().state.value.screenState is ScreenState.Data) }
        val model = host.fragment()!!.model<SettingsViewModel>()

        model.onUiAction(SettingsScreenAction.LogoutAction)
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val texts = dialog.window!!.decorView.texts()
        // The list of texts is the failure message, so a failing run shows what the dialog did
        // contain.
        assertTrue(texts.toString(), texts.any { it.text.toString() == "Log out of your account?" })
        // The question alone tracks no logout event.
        assertTrue(events.none { it == "e_logout_button" })

        // The button's text is lower case, unlike the question.
        val accept = texts.first { it.text.toString() == "log out" }
        // The buttons drop taps closer than 450 ms to the app's last tap, one static clock for the
        // whole app (earlier tests in this JVM leave theirs): the user reads the question first.
        PaymentsFixtures.resetClickThrottle()
        // A second of looper time passes, so the tap below lands well outside the 450 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The TextView itself may carry no listener, so the tap goes to the nearest ancestor that
        // has one.
        clickable(accept).performClick()
        // peek leaves the intent in place, so the assertion below can still take it.
        idleUntil { shadowOf(host).peekNextStartedActivity() != null }

        // nextStartedActivity takes the intent off the queue, unlike peek.
        assertEquals(LogoutActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertTrue(events.contains("e_logout_button"))
    }

    @Test
    fun `the photo saving switch is stored at once, with no storage question on Android 10 and later`() {
        val host = open(profile(UserData.Email("anna@mail.ru", true), documents = 0))
        idleUntil { host.fragment() is SettingsFragment && (host.fragment()!!.model<SettingsViewModel>().state.value.screenState is ScreenState.Data) }
        val model = host.fragment()!!.model<SettingsViewModel>()
        val stored = SavingPhotoToGallerySettingsInteractorImpl(context.getSharedPreferences("settings", Context.MODE_PRIVATE))
        // Section 1, row 2 is the photo saving row, and its right side is a switch.
        fun switchOn() = (model.rows(1)[2].rightConfiguration as ListItemUiData.RightConfiguration.Switch).data.isChecked

        assertEquals("Save inspection photos to the gallery", model.rows(1)[2].leftConfiguration.title)
        // saving is on until the user turns it off
        assertTrue(switchOn())
        // the row hands on the switch's position before the tap
        model.onUiAction(SettingsScreenAction.SavePhotoAction(isSwitchEnabled = true))
        shadowOf(Looper.getMainLooper()).idle()
        // The list shows the switch off after one looper pass, with no reload.
        assertTrue(!switchOn())
        assertTrue(!stored.isSavePhotoToGallery())
        // Turning saving off tracks no event.
        assertTrue(events.none { it == "e_save_inspection_photos" })

        // on again: no storage question, stored on, and the event
        model.onUiAction(SettingsScreenAction.SavePhotoAction(isSwitchEnabled = false))
        shadowOf(Looper.getMainLooper()).idle()
        // No storage question may be open; a null latest dialog counts as none.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true)
        assertTrue(switchOn())
        assertTrue(stored.isSavePhotoToGallery())
        // Exactly one event, from turning saving back on.
        assertEquals(1, events.count { it == "e_save_inspection_photos" })
    }

    @Test
    fun `settings started again from an intent read back from a parcel open on the list`() {
        val host = open(profile(UserData.Email("anna@mail.ru", true), documents = 0), parcelled = true)
        // Waits only for the fragment, not for its data; opening at all is what this test checks.
        idleUntil { host.fragment() is SettingsFragment }
        assertTrue(host.fragment() is SettingsFragment)
    }

    @Test
    fun `a new e-mail is sent to the server and shown in the list`() {
        // The one queued response answers the e-mail change request.
        server.enqueue(MockResponse().setBody("""{"success":true}"""))
        val host = open(profile(UserData.Email("anna@mail.ru", true), documents = 0))
        idleUntil { host.fragment() is SettingsFragment && (host.fragment()!!.model<SettingsViewModel>().state.value.screenState is ScreenState.Data) }
        val settings = host.fragment()!!.model<SettingsViewModel>()

        settings.onUiAction(SettingsScreenAction.EmailAction)
        idleUntil { host.fragment() is EmailFragment }
        val email = host.fragment()!!.model<EmailViewModel>()
        // the address the profile holds is not a change: the button stays off
        assertTrue(!email.state.value.primaryButtonData.isEnabled())

        // The trailing space does not reach the server: the body checked below has none.
        email.onAction(TextChanged("anna.new@mail.ru "))
        assertTrue(email.state.value.primaryButtonData.isEnabled())
        email.onAction(EmailScreenAction.Submit)
        // A toast is the sign that the submit finished.
        idleUntil { toasts.isNotEmpty() }

        // The request arrived before the toast, so this returns at once.
        val request = server.takeRequest()
        assertEquals("/api/v1/change-email", request.path)
        // Form encoding: the brackets become %5B and %5D, the @ becomes %40, and the trailing
        // space is gone.
        assertEquals("ChangeEmailForm%5Bemail%5D=anna.new%40mail.ru", request.body.readUtf8())
        // Allows three seconds for the editor to close and the list to return.
        idleUntil(Duration.ofSeconds(3)) { host.fragment() is SettingsFragment }
        // This is the model read before the editor opened, and its rows now hold the new address
        // without a new settings model.
        val rows = ((settings.state.value.screenState as ScreenState.Data).data as SettingsViewState.Data).items
        assertEquals("anna.new@mail.ru", rows[0][1].leftConfiguration.subtitle!!.text)
    }

    private fun TextChanged(text: String) =
        TextInputComposeAction.TextChanged(TextInputInteraction.TextInput("user_input", text))

    private fun ru.belnolor.design_system.components.primary_button.PrimaryButtonData.isEnabled() =
        this is ru.belnolor.design_system.components.primary_button.PrimaryButtonData.Content && enabled

    /**
     * Depth first, so texts come in the order the views are laid out in the tree.
     */
    private fun View.texts(): List<TextView> = when (this) {
        is TextView -> listOf(this)
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    private fun clickable(view: View): View {
        var current: View = view
        // Climbs parents until a view with a click listener. If none has one, it stops at the
        // topmost view and returns that.
        while (!current.hasOnClickListeners() && current.parent is View) current = current.parent as View
        return current
    }

    /**
     * Each round gives the main looper 50 ms of time and sleeps 10 ms for real, so work on other
     * threads, such as the server's, can finish.
     */
    private fun idleUntil(timeout: Duration = Duration.ofSeconds(10), done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeout.toMillis()
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // One last full idle, so work queued by the final round has run before the check.
        shadowOf(Looper.getMainLooper()).idle()
        // Fails with "not reached in time" when the deadline passed before the condition became
        // true.
        assertTrue("not reached in time", done())
    }
}
