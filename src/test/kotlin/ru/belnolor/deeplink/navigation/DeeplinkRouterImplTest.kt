/*
 * Checks where DeeplinkRouterImpl sends links, with each collaborator except the ActivityManager
 * and DeeplinkEvents replaced by a reflection proxy from fake(). Every proxy call lands in calls
 * as Type.method with its arguments. It returns the value stored in answers under the method name,
 * so one entry answers that method on every fake. Tests navigate a few links and compare the full
 * ordered call list, or read the intent started from the host screen.
 */
package ru.belnolor.deeplink.navigation

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.android.domain.RoutableActivity
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.cars_selling_api.navigation.CarsSellingRouter
import ru.belnolor.deeplink.domain.DeeplinkEvents
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.navigation.starter.BankCardsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.BonusFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.EmailConfirmationFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.FaqFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.FavoritesFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.HelpdeskFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.MainFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.NewsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.PackagesFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.ProblemsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.RatingFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.RegisterToB2bFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.RentsHistoryFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.SettingsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.ShakerPrizesFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.SupportFromDeeplinkStarter
import ru.belnolor.drawer.domain.interactor.UserTypeChangeRequester
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.geo_zones.routing.GeoZonesCompletionStarter
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.rents_long_api.navigation.RentsLongFeatureRouter
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.wallet.navigation.PromisedPaymentFeatureRouter
import ru.belnolor.wallet.navigation.WalletFeatureRouter
import ru.belnolor.wallet_history_api.navigation.WalletBonusHistoryRouter
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/** Where the router sends each link, with the features it opens stood in by recorders. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkRouterImplTest {

    /**
     * AppCompatActivity throws unless an AppCompat theme is set before super.onCreate; the host is
     * also a RoutableActivity, and the tests expect the router to start features from it.
     */
    class HostActivity : AppCompatActivity(), RoutableActivity {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }
    }

    /** Calls the features received, as "Type.method" with their arguments. */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()

    /** Answers of the recorded features' queries, by method name (false when not given). */
    private val answers = mutableMapOf<String, Any?>()

    /**
     * Object methods are answered here and not recorded, so proxies can sit in lists and assertion
     * messages without adding calls. Any other call is recorded and answered by name from answers.
     * Without an answer, a boolean method gets false, since a proxy returning null for a primitive
     * result throws; others get null. For example, after answers["canHandle"] = true,
     * MainFromDeeplinkStarter.canHandle returns true.
     */
    private inline fun <reified T : Any> fake(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { proxy, method, args ->
            when (method.name) {
                "toString" -> T::class.java.simpleName
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args?.get(0)
                else -> {
                    // args is null for methods without parameters, so those are recorded with an
                    // empty list, as consumeDeeplink is below.
                    calls += "${T::class.java.simpleName}.${method.name}" to args.orEmpty().toList()
                    answers[method.name] ?: if (method.returnType == java.lang.Boolean.TYPE) false else null
                }
            }
        } as T

    /**
     * Registered on the test application before any host screen is built; the tests rely on the
     * router finding that host through it.
     */
    private val activityManager = ActivityManager(RuntimeEnvironment.getApplication()).apply { register() }

    /**
     * Every dependency except the activity manager and the events holder is a recording fake, its
     * interface taken from the constructor's parameter type through the reified fake().
     */
    private val router = DeeplinkRouterImpl(
        activityManager = activityManager,
        deeplinkParser = fake(),
        carsMapDeeplinkPublisher = fake(),
        helpdeskFromDeeplinkStarter = fake(),
        faqFromDeeplinkStarter = fake(),
        problemsFromDeeplinkStarter = fake(),
        settingsFromDeeplinkStarter = fake(),
        bankCardsFromDeeplinkStarter = fake(),
        ratingFromDeeplinkStarter = fake(),
        rentsHistoryFromDeeplinkStarter = fake(),
        favoritesFromDeeplinkStarter = fake(),
        packagesFromDeeplinkStarter = fake(),
        bonusFromDeeplinkStarter = fake(),
        profileInteractor = fake(),
        userTypeChangeRequester = fake(),
        newsFromDeeplinkStarter = fake(),
        mainFromDeeplinkStarter = fake(),
        registerToB2bFromDeeplinkStarter = fake(),
        insuranceFeatureRouter = fake(),
        shakerPrizesFromDeeplinkStarter = fake(),
        accountSubscriptionsRouter = fake(),
        fosStarter = fake(),
        deeplinkEvents = DeeplinkEvents(),
        analytics = fake(),
        walletRouter = fake(),
        promisedPaymentRouter = fake(),
        currencyHistoryRouter = fake(),
        bonusHistoryRouter = fake(),
        emailConfirmationFromDeeplinkStarter = fake(),
        carsSellingRouter = fake(),
        paymentMethodsFeatureRouter = fake(),
        webViewFeatureRouter = fake(),
        supportFromDeeplinkStarter = fake(),
        rentsLongFeatureRouter = fake(),
        geoZonesCompletionStarter = fake(),
        resourceManager = fake(),
    )

    /**
     * setup() takes the activity through create, start and resume.
     */
    private fun hostScreen(): HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()

    @Test
    fun `a map link starts the main screen when none is up, else it reaches the map or the support menu`() {
        // With no answer, canHandle is false, so the first Radar link starts the main screen with
        // the link as its destination; with canHandle true, the second goes to the map publisher.
        // SupportMenu still asks canHandle and then starts support from the host.
        val host = hostScreen()
        router.navigate(DeliDeeplink.Radar)
        // From here on, canHandle answers true on every fake.
        answers["canHandle"] = true
        router.navigate(DeliDeeplink.Radar)
        router.navigate(DeliDeeplink.SupportMenu)

        assertEquals(
            listOf(
                "MainFromDeeplinkStarter.canHandle" to listOf(host),
                "MainFromDeeplinkStarter.start" to listOf(host, MainStartParams(MainDestination.Deeplink(DeliDeeplink.Radar))),
                "MainFromDeeplinkStarter.canHandle" to listOf(host),
                "CarsMapDeeplinkPublisher.publishDeeplink" to listOf(DeliDeeplink.Radar),
                "MainFromDeeplinkStarter.canHandle" to listOf(host),
                "SupportFromDeeplinkStarter.start" to listOf(host, SupportStartParams(SupportStartParams.Source.DEEPLINK)),
            ),
            calls,
        )
    }

    @Test
    fun `a call link dials its number from the host screen`() {
        // The dial intent is started from the host activity, so that activity's shadow records it.
        val host = hostScreen()
        router.navigate(DeliDeeplink.Call("+70000000000"))

        val dial = shadowOf(host).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:+70000000000", dial.dataString)
    }

    @Test
    fun `chat, subscription and car selling links open their features with the link's id`() {
        // No host screen is built; these calls carry only the link's data.
        router.navigate(DeliDeeplink.FosChat("a1"))
        router.navigate(DeliDeeplink.FosHistory)
        router.navigate(DeliDeeplink.CarSelling("c7"))

        assertEquals(
            listOf(
                "FosStarter.start" to listOf(FosStartType.OpenChat("a1")),
                "FosStarter.start" to listOf(FosStartType.OpenHistory),
                "CarsSellingRouter.open" to listOf(CarSellingStartParams("c7")),
            ),
            calls,
        )
    }

    @Test
    fun `an e-mail confirmation link goes to the open map, else it opens the confirmation screen`() {
        // consumeDeeplink answers false at first, so the confirmation screen starts from the host;
        // once it answers true, the link is published to the map instead.
        val host = hostScreen()
        router.navigate(DeliDeeplink.EmailConfirmation)
        answers["consumeDeeplink"] = true
        router.navigate(DeliDeeplink.EmailConfirmation)

        assertEquals(
            listOf(
                "CarsMapDeeplinkPublisher.consumeDeeplink" to emptyList(),
                "EmailConfirmationFromDeeplinkStarter.start" to
                    listOf(host, EmailConfirmationStartParams(EmailConfirmationStartParams.State.NEED_CONFIRMATION)),
                "CarsMapDeeplinkPublisher.consumeDeeplink" to emptyList(),
                "CarsMapDeeplinkPublisher.publishDeeplink" to listOf(DeliDeeplink.EmailConfirmation),
            ),
            calls,
        )
    }
}
