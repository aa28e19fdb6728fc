/*
 * Turns an incoming deeplink, either a raw string or an already parsed DeliDeeplink, into
 * navigation to the matching feature screen or flow. navigateByLink parses the string and hands
 * the result to navigate, whose single when expression picks a branch per DeliDeeplink subtype.
 * Many branches run inside activityManager.withHostActivity and pass the host activity to a
 * starter; others call feature routers that need no activity. Some branches first check a feature
 * toggle or the profile from GetProfileInteractor, and some record an analytics event before or
 * while navigating. Forced and RootOnly deeplinks go through navigateWithMainFallback, which
 * relaunches the main screen with the deeplink when the current host cannot process it.
 */
package ru.belnolor.deeplink.navigation

import androidx.appcompat.app.AppCompatActivity
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsStartParams
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.domain.entity.PaymentMethodStage
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.bank_cards.navigation.params.BankCardsListStartParams
import ru.belnolor.bank_cards.navigation.params.PaymentMethodsStartParams
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.cars_selling_api.navigation.CarsSellingRouter
import ru.belnolor.cars_selling_api.navigation.params.CarSellingStartParams
import ru.belnolor.deeplink.R
import ru.belnolor.deeplink.domain.DeeplinkEvents
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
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
import ru.belnolor.deli_webview.domain.entity.DeliWebViewContent
import ru.belnolor.drawer.domain.entity.UserTypeChangeRequestData
import ru.belnolor.drawer.domain.interactor.UserTypeChangeRequester
import ru.belnolor.email_confirmation_api.EmailConfirmationStartParams
import ru.belnolor.favorites.navigation.FavoriteFlowType
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.feature_toggle.whenEnabled
import ru.belnolor.fos_api.navigation.FosStartType
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionStartParams
import ru.belnolor.geo_zones.navigation.GeoZonesCompletionType
import ru.belnolor.geo_zones.routing.GeoZonesCompletionStarter
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams
import ru.belnolor.insurance.domain.entity.InsuranceScreenType
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.main.navigation.MainDestination
import ru.belnolor.main.navigation.MainStartParams
import ru.belnolor.rating.navigation.params.ProfileRatingStartParams
import ru.belnolor.rating.navigation.params.RatingWidgetSource
import ru.belnolor.rents_history_api.navigation.PaymentDetailsStartParams
import ru.belnolor.rents_history_api.navigation.RideDetailsStartParams
import ru.belnolor.rents_long_api.navigation.RentsLongFeatureRouter
import ru.belnolor.rents_long_api.navigation.RentsLongStartType
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor
import ru.belnolor.settings.navigation.params.NewsStartParams
import ru.belnolor.settings.navigation.params.SettingsStartParams
import ru.belnolor.support.navigation.SupportStartParams
import ru.belnolor.util.android.domain.ActivityManager
import ru.belnolor.util.android.extensions.dialPhone
import ru.belnolor.util.android.extensions.openLink
import ru.belnolor.util.android.wrapper.wrapContext
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orFalse
import ru.belnolor.wallet.domain.WalletType
import ru.belnolor.wallet.navigation.PromisedPaymentFeatureRouter
import ru.belnolor.wallet.navigation.WalletFeatureRouter
import ru.belnolor.wallet.navigation.WalletStartParams
import ru.belnolor.wallet_history_api.navigation.WalletBonusHistoryRouter
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter
import ru.belnolor.web_viewer_api.navigation.params.DeliWebViewStartParams
import timber.log.Timber

/**
 * Implements DeeplinkRouter using only its injected collaborators and keeps no mutable state of
 * its own, so every navigate call is independent of earlier calls.
 */
class DeeplinkRouterImpl(
    private val activityManager: ActivityManager,
    private val deeplinkParser: DeeplinkParser,
    private val carsMapDeeplinkPublisher: CarsMapDeeplinkPublisher,
    private val helpdeskFromDeeplinkStarter: HelpdeskFromDeeplinkStarter,
    private val faqFromDeeplinkStarter: FaqFromDeeplinkStarter,
    private val problemsFromDeeplinkStarter: ProblemsFromDeeplinkStarter,
    private val settingsFromDeeplinkStarter: SettingsFromDeeplinkStarter,
    private val bankCardsFromDeeplinkStarter: BankCardsFromDeeplinkStarter,
    private val ratingFromDeeplinkStarter: RatingFromDeeplinkStarter,
    private val rentsHistoryFromDeeplinkStarter: RentsHistoryFromDeeplinkStarter,
    private val favoritesFromDeeplinkStarter: FavoritesFromDeeplinkStarter,
    private val packagesFromDeeplinkStarter: PackagesFromDeeplinkStarter,
    private val bonusFromDeeplinkStarter: BonusFromDeeplinkStarter,
    private val profileInteractor: GetProfileInteractor,
    private val userTypeChangeRequester: UserTypeChangeRequester,
    private val newsFromDeeplinkStarter: NewsFromDeeplinkStarter,
    private val mainFromDeeplinkStarter: MainFromDeeplinkStarter,
    private val registerToB2bFromDeeplinkStarter: RegisterToB2bFromDeeplinkStarter,
    private val insuranceFeatureRouter: InsuranceFeatureRouter,
    private val shakerPrizesFromDeeplinkStarter: ShakerPrizesFromDeeplinkStarter,
    private val accountSubscriptionsRouter: AccountSubscriptionsFeatureRouter,
    private val fosStarter: FosStarter,
    private val deeplinkEvents: DeeplinkEvents,
    private val analytics: Analytics,
    private val walletRouter: WalletFeatureRouter,
    private val promisedPaymentRouter: PromisedPaymentFeatureRouter,
    private val currencyHistoryRouter: WalletCurrencyHistoryRouter,
    private val bonusHistoryRouter: WalletBonusHistoryRouter,
    private val emailConfirmationFromDeeplinkStarter: EmailConfirmationFromDeeplinkStarter,
    private val carsSellingRouter: CarsSellingRouter,
    private val paymentMethodsFeatureRouter: PaymentMethodsFeatureRouter,
    private val webViewFeatureRouter: DeliWebViewFeatureRouter,
    private val supportFromDeeplinkStarter: SupportFromDeeplinkStarter,
    private val rentsLongFeatureRouter: RentsLongFeatureRouter,
    private val geoZonesCompletionStarter: GeoZonesCompletionStarter,
    private val resourceManager: ResourceManager,
) : DeeplinkRouter {

    // Handles deeplinks that must be processed by the main screen. It asks mainFromDeeplinkStarter
    // whether the current host activity can handle them. If it cannot, main is started with the
    // deeplink as its destination. Otherwise the deeplink is dispatched in place, mostly by
    // publishing it to the cars map.
    private fun navigateWithMainFallback(deeplink: DeliDeeplink) {
        activityManager.withHostActivity { activity ->
            if (!mainFromDeeplinkStarter.canHandle(activity)) {
                // The deeplink travels inside MainDestination.Deeplink, so the freshly started
                // main screen receives it and can process it later, rather than losing it.
                mainFromDeeplinkStarter.start(activity, MainStartParams(MainDestination.Deeplink(deeplink)))
                // This only leaves the withHostActivity lambda, not navigateWithMainFallback; with
                // the else branch below it changes nothing, but it marks that nothing else runs
                // after the restart.
                return@withHostActivity
            } else {
                // SupportMenu is the only subtype that opens a screen directly. Action, CarCard,
                // FosSupport and every unlisted subtype are handed to the cars map publisher.
                // Lottery is published only while the ChallengeShaker toggle is on and is
                // otherwise dropped without any log.
                when (deeplink) {
                    is DeliDeeplink.SupportMenu -> {
                        supportFromDeeplinkStarter.start(
                            activity,
                            SupportStartParams(SupportStartParams.Source.DEEPLINK)
                        )
                    }
                    is DeliDeeplink.Action,
                    is DeliDeeplink.CarCard,
                    DeliDeeplink.FosSupport ->
                        carsMapDeeplinkPublisher.publishDeeplink(deeplink)
                    is DeliDeeplink.Lottery ->
                        Feature.ChallengeShaker.whenEnabled {
                            // When Feature.ChallengeShaker is disabled this block does not run, so
                            // a Lottery deeplink has no effect at all.
                            carsMapDeeplinkPublisher.publishDeeplink(deeplink)
                        }
                    else -> carsMapDeeplinkPublisher.publishDeeplink(deeplink)
                }
            }
        }
    }

    // Maps each RentsLong subtype to its RentsLongStartType counterpart. Because the when is used
    // as an expression without else, every subtype must be listed, so a new RentsLong subtype will
    // not compile until it gets a mapping here.
    private fun DeliDeeplink.RentsLong.toRentsLongStartType() = when (this) {
        is DeliDeeplink.RentsLong.Main -> RentsLongStartType.Main
        is DeliDeeplink.RentsLong.Search -> RentsLongStartType.Search(
            regionCode = regionCode,
            dateTimePeriod = dateTimePeriod?.let {
                // The qualified name selects the rents_long_api DateTimePeriod. The deeplink's
                // start and end are copied across, and a null period stays null through the safe
                // call.
                ru.belnolor.rents_long_api.domain.entity.DateTimePeriod(it.start, it.end)
            },
        )
        is DeliDeeplink.RentsLong.Car -> RentsLongStartType.Car(id, regionCode)
        is DeliDeeplink.RentsLong.BookingHistory -> RentsLongStartType.BookingHistory
        is DeliDeeplink.RentsLong.Booking -> RentsLongStartType.Booking(id)
    }

    // Dispatches on the deeplink subtype. Subtypes not listed fall to the final else and are only
    // logged at debug level, so adding a DeliDeeplink subtype needs a branch here to have any
    // effect.
    override fun navigate(deeplink: DeliDeeplink) {
        when (deeplink) {
            is DeliDeeplink.Forced,
            is DeliDeeplink.RootOnly -> {
                // Both kinds need the main screen's handling, so they share the fallback path
                // instead of navigating directly.
                navigateWithMainFallback(deeplink)
            }
            is DeliDeeplink.Helpdesk -> activityManager.withHostActivity { activity ->
                helpdeskFromDeeplinkStarter.openHelpdesk(activity)
            }
            is DeliDeeplink.HelpdeskWrite -> activityManager.withHostActivity { activity ->
                helpdeskFromDeeplinkStarter.openHelpdeskWrite(
                    activity,
                    HelpdeskWriteStartParams(
                        HelpdeskWriteStartParams.Flow.Send(
                            groupId = deeplink.categoryId,
                            themeId = deeplink.subcategoryId,
                            name = deeplink.topic
                        )
                    )
                )
            }
            is DeliDeeplink.Faq -> {
                // Tracking sits outside withHostActivity, so the event is recorded whether or not
                // the lambda is later invoked with an activity.
                analytics.track(deeplinkEvents.openFaq())
                // The method reference receives the host activity as its only argument, so openFaq
                // must accept exactly that.
                activityManager.withHostActivity(faqFromDeeplinkStarter::openFaq)
            }
            is DeliDeeplink.FaqArticle -> {
                // The article id is read once and reused for both the analytics event and the
                // navigation so they always refer to the same article.
                val articleId = deeplink.articleId
                analytics.track(deeplinkEvents.openFaq(articleId))
                activityManager.withHostActivity { faqFromDeeplinkStarter.openArticle(it, articleId) }
            }
            is DeliDeeplink.Call -> activityManager.withHostActivity { activity ->
                activity.dialPhone(deeplink.number)
            }
            is DeliDeeplink.ProblemSuggestions -> activityManager.withHostActivity(
                problemsFromDeeplinkStarter::startProblems
            )
            is DeliDeeplink.Notifications -> activityManager.withHostActivity { activity ->
                settingsFromDeeplinkStarter.openSettings(
                    activity,
                    SettingsStartParams(SettingsStartParams.Flow.Notifications)
                )
            }
            is DeliDeeplink.BankCards -> {
                // Tracked before the router call. Unlike most branches this one needs no host
                // activity, because the payment methods router opens its screen itself.
                analytics.track(deeplinkEvents.openProfileBankCard())
                // Settings stage plus the PaymentMethods destination opens the methods list. The
                // deeplink's analytics section parameter is forwarded so the screen can attribute
                // its own events.
                val startParams = PaymentMethodsStartParams(
                    stage = PaymentMethodStage.Settings,
                    destination = PaymentMethodsStartParams.Destination.PaymentMethods,
                    analyticsSectionParameter = deeplink.analyticsSectionParameter
                )
                // Called directly, not inside withHostActivity.
                paymentMethodsFeatureRouter.openPaymentMethods(startParams)
            }
            is DeliDeeplink.SberPayFinish -> activityManager.withHostActivity { activity ->
                bankCardsFromDeeplinkStarter.openBankCards(
                    activity,
                    BankCardsListStartParams(
                        analyticsSectionParameter = null,
                        sberPaySource = deeplink.source
                    )
                )
            }
            is DeliDeeplink.BankCardsAdd -> {
                // Same event pattern as BankCards but a different event, tracked before opening.
                analytics.track(deeplinkEvents.openProfileBankCardAdd())
                // Arguments are positional here, in the order stage then destination. The CardAdd
                // destination opens card entry instead of the list. No analytics section parameter
                // is passed.
                paymentMethodsFeatureRouter.openPaymentMethods(
                    PaymentMethodsStartParams(
                        PaymentMethodStage.Settings,
                        PaymentMethodsStartParams.Destination.CardAdd
                    )
                )
            }

            is DeliDeeplink.Rating,
            is DeliDeeplink.RatingAchievement,
            is DeliDeeplink.RatingGoal -> activityManager.withHostActivity { activity ->
                ratingFromDeeplinkStarter.openRating(
                    activity,
                    ProfileRatingStartParams(
                        destination = ProfileRatingStartParams.Destination.RatingDetails
                    )
                )
            }
            is DeliDeeplink.PaidAreas.All -> activityManager.withHostActivity { activity ->
                val searchParams = GeoZonesCompletionStartParams.SearchStartParams(
                    title = resourceManager.getString(R.string.paid_areas_search_hint),
                    inputHint = resourceManager.getString(R.string.paid_areas_search_hint),
                )
                // Any of the deeplink's carId and regionId values are forwarded unchanged to the
                // All completion type.
                val type = GeoZonesCompletionType.All(
                    carId = deeplink.carId,
                    regionId = deeplink.regionId,
                )
                val startParams = GeoZonesCompletionStartParams(type, searchParams)
                // The geo zones starter takes the wrapped context of the activity, not the
                // activity itself as most starters here do.
                geoZonesCompletionStarter.start(activity.wrapContext(), startParams)
            }
            is DeliDeeplink.PaidAreas.Specific -> activityManager.withHostActivity { activity ->
                val type = if (deeplink.areaId.isNotBlank()) {
                    // A non-blank areaId opens that single zone. An empty or whitespace-only id,
                    // for example "  ", falls back to All() with its default arguments, so the
                    // user sees every zone instead of an error.
                    GeoZonesCompletionType.Zone(deeplink.areaId)
                } else {
                    GeoZonesCompletionType.All()
                }
                // Title and input hint both use the same string resource, matching the All branch
                // above.
                val searchParams = GeoZonesCompletionStartParams.SearchStartParams(
                    title = resourceManager.getString(R.string.paid_areas_search_hint),
                    inputHint = resourceManager.getString(R.string.paid_areas_search_hint),
                )
                val startParams = GeoZonesCompletionStartParams(type, searchParams)
                geoZonesCompletionStarter.start(activity.wrapContext(), startParams)
            }
            is DeliDeeplink.RatingWidget -> activityManager.withHostActivity { activity ->
                ratingFromDeeplinkStarter.openRating(
                    activity,
                    ProfileRatingStartParams(
                        destination = ProfileRatingStartParams.Destination.RatingWidget(
                            id = deeplink.id,
                            source = RatingWidgetSource.Deeplink
                        )
                    )
                )
            }

            is DeliDeeplink.RentsHistory -> {
                // Trips event is tracked before the host check; the starter then gets the activity
                // through the method reference.
                analytics.track(deeplinkEvents.openTrips())
                activityManager.withHostActivity(rentsHistoryFromDeeplinkStarter::start)
            }
            is DeliDeeplink.RentsLong -> {
                // With the LongRents toggle off, the deeplink is ignored silently. When on, the
                // router is called without a host activity.
                if (Feature.LongRents.isEnabled()) {
                    // toRentsLongStartType picks the start type from the concrete RentsLong
                    // subtype, for example Booking(id) for a booking deeplink.
                    rentsLongFeatureRouter.navigate(deeplink.toRentsLongStartType())
                }
            }
            is DeliDeeplink.Url -> activityManager.withHostActivity { activity ->
                activity.openLink(deeplink.link)
            }
            is DeliDeeplink.UrlApp -> activityManager.withHostActivity { activity ->
                webViewFeatureRouter.open(
                    DeliWebViewStartParams(
                        "",
                        content = DeliWebViewContent.Url(deeplink.link)
                    )
                )
            }
            is DeliDeeplink.Favorites -> activityManager.withHostActivity { activity ->
                favoritesFromDeeplinkStarter.start(activity, FavoriteStartParams(FavoriteFlowType.Default, ""))
            }
            is DeliDeeplink.Profile -> {
                // The profile event is recorded before, and independently of, opening settings
                // with the Settings flow.
                analytics.track(deeplinkEvents.openProfile())
                activityManager.withHostActivity { activity ->
                    settingsFromDeeplinkStarter.openSettings(
                        activity,
                        SettingsStartParams(SettingsStartParams.Flow.Settings)
                    )
                }
            }
            is DeliDeeplink.Packages -> {
                // Null user data counts as unavailable through the == true comparison, so without
                // a loaded profile the packages screen is not opened and nothing else happens.
                val isPackageAvailable = profileInteractor.getUserData()?.isPackageAvailable == true
                if (isPackageAvailable) {
                    // Only reached when the profile explicitly allows packages.
                    activityManager.withHostActivity(packagesFromDeeplinkStarter::start)
                }
            }
            is DeliDeeplink.RideMinutes -> activityManager.withHostActivity { activity ->
                analytics.track(deeplinkEvents.openDiscountForRides())
                // The analytics call above sits inside the lambda, so here the event is tracked
                // only when a host activity is actually supplied, unlike the FAQ or trips
                // branches.
                mainFromDeeplinkStarter.start(activity, MainStartParams(MainDestination.RideMinutes))
            }
            is DeliDeeplink.ProfileB2b -> {
                // Without user data this returns from navigate itself, not just from a lambda, so
                // the deeplink is dropped.
                val userData = profileInteractor.getUserData() ?: return
                // Exactly one of two actions, chosen from the profile flags. An already-B2B user
                // with B2B available matches neither branch and nothing happens.
                when {
                    // A user for whom B2B is not available is sent to the B2B registration flow.
                    !userData.isB2bAvailable -> activityManager.withHostActivity(
                        registerToB2bFromDeeplinkStarter::openRegisterToB2b
                    )
                    // A user who may use B2B but is not in B2B mode gets a user type change
                    // request with true. No screen is opened here.
                    !userData.isB2b && userData.isB2bAvailable -> userTypeChangeRequester
                        .request(UserTypeChangeRequestData(true))
                }
            }
            is DeliDeeplink.App -> analytics.track(deeplinkEvents.openApp())
            is DeliDeeplink.Map -> activityManager.withHostActivity { activity ->
                analytics.track(deeplinkEvents.openMap())
                // As with RideMinutes, the map event is tracked inside the lambda, right before
                // main starts with the Map destination.
                mainFromDeeplinkStarter.start(activity, MainStartParams(MainDestination.Map))
            }
            is DeliDeeplink.Documents -> activityManager.withHostActivity { activity ->
                settingsFromDeeplinkStarter.openSettings(
                    activity,
                    SettingsStartParams(SettingsStartParams.Flow.Documents)
                )
            }
            is DeliDeeplink.News -> activityManager.withHostActivity { activity ->
                newsFromDeeplinkStarter.openNews(activity, NewsStartParams(false))
            }
            is DeliDeeplink.NewsB2b -> activityManager.withHostActivity { activity ->
                val userData = profileInteractor.getUserData()
                // Null user data is treated as B2B unavailable. For example, a user without a
                // loaded profile lands on the Splash destination instead of B2B news.
                if (userData?.isB2bAvailable == true) {
                    // The true flag selects the B2B variant of the news screen; the plain News
                    // branch passes false.
                    newsFromDeeplinkStarter.openNews(activity, NewsStartParams(true))
                } else {
                    // Main is started with the Splash destination, not with the deeplink, so the
                    // news request is not carried forward.
                    mainFromDeeplinkStarter.start(activity, MainStartParams(MainDestination.Splash))
                }
            }
            is DeliDeeplink.Insurances -> activityManager.withHostActivity { activity ->
                val userData = profileInteractor.getUserData()
                // Only a profile that is loaded and has isB2b true is redirected to Splash. A
                // missing profile goes to the insurance flow.
                if (userData?.isB2b == true) {
                    mainFromDeeplinkStarter.start(activity, MainStartParams(MainDestination.Splash))
                } else {
                    // The Load flow with the Deeplink screen type tells the insurance feature it
                    // was opened from a link. No activity is passed.
                    insuranceFeatureRouter.route(
                        InsuranceStartParams(
                            InsuranceStartParams.Flow.Load,
                            InsuranceScreenType.Deeplink
                        )
                    )
                }
            }
            is DeliDeeplink.PromisedPayment -> {
                // Off toggle means the deeplink is ignored; on means the promised payment screen
                // opens with the host activity.
                if (Feature.PromisedPayment.isEnabled()) {
                    activityManager.withHostActivity(promisedPaymentRouter::openPromisedPayment)
                }
            }
            is DeliDeeplink.HistoryPayments -> activityManager.withHostActivity { activity ->
                val isB2b = profileInteractor.getUserData()?.isB2b ?: return@withHostActivity
                // Unknown B2B status, either no user data or a null flag, ends the lambda through
                // the elvis return. Only a confirmed non-B2B user gets the event and the rents
                // list.
                if (!isB2b) {
                    analytics.track(deeplinkEvents.openPayments())
                    rentsHistoryFromDeeplinkStarter.openRentsList(activity)
                }
            }
            is DeliDeeplink.HistoryPaymentsB2b -> activityManager.withHostActivity { activity ->
                val isB2b = profileInteractor.getUserData()?.isB2b ?: return@withHostActivity
                // Mirror of HistoryPayments: only a confirmed B2B user proceeds, with the B2B
                // payments event, to the same rents list.
                if (isB2b) {
                    analytics.track(deeplinkEvents.openB2bPayments())
                    rentsHistoryFromDeeplinkStarter.openRentsList(activity)
                }
            }
            is DeliDeeplink.HistoryPaymentInfo -> activityManager.withHostActivity { activity ->
                rentsHistoryFromDeeplinkStarter.openPaymentDetails(
                    activity,
                    PaymentDetailsStartParams(deeplink.paymentId, type = deeplink.paymenType)
                )
            }
            is DeliDeeplink.RideDetails -> activityManager.withHostActivity { activity ->
                analytics.track(deeplinkEvents.openRents(deeplink.rentId))
                // The same rent id feeds both the analytics event above and the ride details start
                // parameters.
                rentsHistoryFromDeeplinkStarter.openRideDetails(
                    activity,
                    RideDetailsStartParams(deeplink.rentId)
                )
            }
            // ShakerPrizes and the Fos and wallet cases below have no is, so they are matched by
            // equality as single instances.
            DeliDeeplink.ShakerPrizes -> activityManager.withHostActivity(
                shakerPrizesFromDeeplinkStarter::openShakerPrizes
            )
            is DeliDeeplink.AccountSubscription -> accountSubscriptionsRouter.open(
                AccountSubscriptionsStartParams(AccountSubscriptionsStartParams.Destination.Main)
            )
            is DeliDeeplink.AccountSubscriptionSettings -> accountSubscriptionsRouter.open(
                AccountSubscriptionsStartParams(AccountSubscriptionsStartParams.Destination.Settings)
            )
            // History and appeals open the Fos flow with different start types and need no host
            // activity. Appeals uses the Empty start type.
            DeliDeeplink.FosHistory -> fosStarter.start(FosStartType.OpenHistory)
            // Appeals passes Empty, not a dedicated type, so what opens is left to the Fos flow's
            // default.
            DeliDeeplink.FosAppeals -> fosStarter.start(FosStartType.Empty)
            is DeliDeeplink.FosChat -> fosStarter.start(FosStartType.OpenChat(deeplink.id))
            is DeliDeeplink.FosNewChat -> fosStarter.start(FosStartType.NewChat)
            // Wallet branches use orFalse, so missing user data counts as non-B2B and the wallet
            // still opens. This differs from the history branches, which drop the deeplink when
            // the status is unknown.
            DeliDeeplink.WalletCurrency -> {
                // With no profile, the null safe chain yields null and orFalse turns it into
                // false.
                val isB2b = profileInteractor.getUserData()?.isB2b.orFalse()
                if (!isB2b) {
                    // The B2B check runs before asking for a host activity, so B2B users never
                    // reach the wallet starter.
                    activityManager.withHostActivity { activity ->
                        walletRouter.startWallet(activity, WalletStartParams(WalletType.CURRENCY))
                    }
                }
            }
            // Same non-B2B rule as WalletCurrency, opening the currency history instead.
            DeliDeeplink.WalletCurrencyHistory -> {
                val isB2b = profileInteractor.getUserData()?.isB2b.orFalse()
                if (!isB2b) {
                    activityManager.withHostActivity(currencyHistoryRouter::openCurrencyHistory)
                }
            }
            // Same non-B2B rule, opening the bonus history.
            DeliDeeplink.WalletBonusesHistory -> {
                val isB2b = profileInteractor.getUserData()?.isB2b.orFalse()
                if (!isB2b) {
                    activityManager.withHostActivity(bonusHistoryRouter::openBonusHistory)
                }
            }
            is DeliDeeplink.PromocodeActivate -> {
                // No B2B check here, unlike the bonus branch below. Every user gets the promocode
                // event and the bonus screen.
                analytics.track(deeplinkEvents.openProfilePromocodeAdd())
                activityManager.withHostActivity { bonusFromDeeplinkStarter.openBonusScreen(it) }
            }
            // Two deeplinks share one flow. Both are limited to non-B2B users and both record the
            // bring-a-friend event before starting the bonus starter.
            DeliDeeplink.WalletBonuses, DeliDeeplink.PromocodeShare -> {
                val isB2b = profileInteractor.getUserData()?.isB2b.orFalse()
                if (!isB2b) {
                    // Tracked only after the B2B check passes, so B2B users produce no event.
                    analytics.track(deeplinkEvents.openBringAFriend())
                    activityManager.withHostActivity(bonusFromDeeplinkStarter::start)
                }
            }
            is DeliDeeplink.CarSelling -> carsSellingRouter.open(
                CarSellingStartParams(carId = deeplink.carId)
            )
            is DeliDeeplink.EmailConfirmation -> {
                // The outcome of consumeDeeplink on the cars map publisher picks the path. When it
                // returns false, the email confirmation screen opens directly; when it returns
                // true, the deeplink is published to the map instead.
                if (!carsMapDeeplinkPublisher.consumeDeeplink()) {
                    // NEED_CONFIRMATION is the only state this router ever starts email
                    // confirmation with.
                    val startParams = EmailConfirmationStartParams(
                        EmailConfirmationStartParams.State.NEED_CONFIRMATION
                    )
                    // The start params are built before asking for the host activity, so the
                    // lambda only performs the start.
                    activityManager.withHostActivity {
                        emailConfirmationFromDeeplinkStarter.start(it, startParams)
                    }
                } else {
                    // On this path the deeplink is passed on to the map publisher instead of
                    // opening a screen here.
                    carsMapDeeplinkPublisher.publishDeeplink(deeplink)
                }
            }
            else -> Timber.d("Navigation to $deeplink does not supported yett")
        }
    }

    // Entry point for raw links. The parser returns null for links it cannot map, and those are
    // dropped without a log. Parsed deeplinks go through the same dispatch as navigate.
    override fun navigateByLink(deeplink: String) {
        deeplinkParser.parse(deeplink)?.let(::navigate)
    }
}
