/*
 * Registers the deeplink feature's Koin bindings: parsers that turn incoming links into deeplink
 * values, the router that acts on them, and holders that keep parsed deeplinks for later use.
 * createModule is the only entry point, and it wraps defineDependencies in a Koin module.
 * Resolving the router pulls in the main parser, which in turn pulls in the FOS and long-rent
 * parsers, so all of these bindings must be in the same loaded module graph. Parsers and the
 * router are factories, so each resolution builds a new one. The long-rent parser and both holders
 * are singletons shared by every consumer.
 */
package ru.belnolor.deeplink.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.ext.getFullName
import ru.belnolor.account_subscriptions.navigation.AccountSubscriptionsFeatureRouter
import ru.belnolor.analytics.Analytics
import ru.belnolor.bank_cards.navigation.PaymentMethodsFeatureRouter
import ru.belnolor.cars.domain.interactor.CarsMapDeeplinkPublisher
import ru.belnolor.cars_selling_api.navigation.CarsSellingRouter
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.deeplink.data.interactor.DeeplinkHolderImpl
import ru.belnolor.deeplink.data.mapper.DeeplinkParserImpl
import ru.belnolor.deeplink.data.mapper.FosDeepLinkParser
import ru.belnolor.deeplink.data.mapper.RentsLongDeepLinkParser
import ru.belnolor.deeplink.domain.DeeplinkEvents
import ru.belnolor.deeplink.domain.data.entity.DeliDeeplink
import ru.belnolor.deeplink.domain.data.interactor.DeeplinkHolder
import ru.belnolor.deeplink.domain.data.mapper.DeeplinkParser
import ru.belnolor.deeplink.domain.navigation.DeeplinkRouter
import ru.belnolor.deeplink.navigation.DeeplinkRouterImpl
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
import ru.belnolor.util.domain.UriManager
import ru.belnolor.wallet.navigation.PromisedPaymentFeatureRouter
import ru.belnolor.wallet.navigation.WalletFeatureRouter
import ru.belnolor.wallet_history_api.navigation.WalletBonusHistoryRouter
import ru.belnolor.wallet_history_api.navigation.WalletCurrencyHistoryRouter
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Stateless holder object; callers pass the result of createModule to Koin when it starts, and the
 * bindings take effect only then.
 */
object DeeplinkFeatureApiModule {

    /**
     * Returns a new Module on each call, so calling it twice and loading both results would
     * register every definition twice.
     */
    fun createModule(): Module =
        module { defineDependencies() }

    /**
     * Written as an extension on Module so its factory, single and singleOf calls register
     * straight into the module being built.
     */
    private fun Module.defineDependencies() {
        // The unqualified DeeplinkParser binding is the composite parser that other code receives
        // from a plain get<DeeplinkParser>(). It hands the nested parsers to DeeplinkParserImpl,
        // which delegates to them.
        factory<DeeplinkParser> {
            val resourceManager = get<ResourceManager>()
            val uriManager = get<UriManager>()
            // The qualifier is needed because the FOS parser is bound to the same DeeplinkParser
            // type. Without it, this lookup would resolve the unqualified binding being defined
            // here and recurse into itself.
            val fosParser = get<DeeplinkParser>(named(FosDeepLinkParser::class.getFullName()))
            val apiUrlProvider = get<ApiUrlProvider>()
            // Resolved by its concrete type, not through the DeeplinkParser interface, so it does
            // not clash with the two DeeplinkParser bindings.
            val rentsLongParser = get<RentsLongDeepLinkParser>()
            DeeplinkParserImpl(resourceManager, uriManager, fosParser, rentsLongParser, apiUrlProvider)
        }
        // The qualifier string is the fully qualified class name, so it must match the named(...)
        // used in the lookup above exactly. The single get() is resolved from FosDeepLinkParser's
        // constructor parameter type.
        factory<DeeplinkParser>(named(FosDeepLinkParser::class.getFullName())) { FosDeepLinkParser(get()) }
        // singleOf resolves each constructor parameter of RentsLongDeepLinkParser from the
        // container and keeps one instance for the app's lifetime.
        singleOf(::RentsLongDeepLinkParser)
        // Builds a new router on every resolution. Each one receives a fresh composite parser from
        // the factory above.
        factory<DeeplinkRouter> {
            val activityManager = get<ActivityManager>()
            val parser = get<DeeplinkParser>()
            val helpdeskStarter = get<HelpdeskFromDeeplinkStarter>()
            val faqStarter = get<FaqFromDeeplinkStarter>()
            val problemsStarter = get<ProblemsFromDeeplinkStarter>()
            val settingsStarter = get<SettingsFromDeeplinkStarter>()
            val bankCardsStarter = get<BankCardsFromDeeplinkStarter>()
            val ratingStarter = get<RatingFromDeeplinkStarter>()
            val rentsHistoryStarter = get<RentsHistoryFromDeeplinkStarter>()
            val getProfileInteractor = get<GetProfileInteractor>()
            val userTypeChangeRequester = get<UserTypeChangeRequester>()
            val favoritesStarter = get<FavoritesFromDeeplinkStarter>()
            val packagesStarter = get<PackagesFromDeeplinkStarter>()
            val bonusStarter = get<BonusFromDeeplinkStarter>()
            val newsStarter = get<NewsFromDeeplinkStarter>()
            val mainStarter = get<MainFromDeeplinkStarter>()
            val registerToB2bStarter = get<RegisterToB2bFromDeeplinkStarter>()
            val insuranceRouter = get<InsuranceFeatureRouter>()
            val shakerPrizesStarter = get<ShakerPrizesFromDeeplinkStarter>()
            val accountSubscriptionsRouter = get<AccountSubscriptionsFeatureRouter>()
            // Created directly rather than resolved from Koin, so each router instance gets its
            // own DeeplinkEvents. Nothing outside the router can obtain that same object through
            // injection.
            val events = DeeplinkEvents()
            val analytics = get<Analytics>()
            val carsMapDeeplinkPublisher = get<CarsMapDeeplinkPublisher>()
            val fosStarter = get<FosStarter>()
            val walletRouter = get<WalletFeatureRouter>()
            val walletCurrencyHistoryRouter = get<WalletCurrencyHistoryRouter>()
            val walletBonusHistoryRouter = get<WalletBonusHistoryRouter>()
            val emailConfirmationStarter = get<EmailConfirmationFromDeeplinkStarter>()
            val carsSellingRouter = get<CarsSellingRouter>()
            val paymentMethodsRouter = get<PaymentMethodsFeatureRouter>()
            val webViewRouter = get<DeliWebViewFeatureRouter>()
            val supportStarter = get<SupportFromDeeplinkStarter>()
            val promisedPaymentRouter = get<PromisedPaymentFeatureRouter>()
            val rentsLongRouter = get<RentsLongFeatureRouter>()
            val geoZonesCompletionStarter = get<GeoZonesCompletionStarter>()
            val resourceManager = get<ResourceManager>()
            // The arguments are positional and follow the constructor's parameter order, not the
            // order in which they were resolved above. Adding or reordering a dependency means
            // matching DeeplinkRouterImpl's signature, or same-typed parameters could be silently
            // swapped.
            DeeplinkRouterImpl(
                activityManager,
                parser,
                carsMapDeeplinkPublisher,
                helpdeskStarter,
                faqStarter,
                problemsStarter,
                settingsStarter,
                bankCardsStarter,
                ratingStarter,
                rentsHistoryStarter,
                favoritesStarter,
                packagesStarter,
                bonusStarter,
                getProfileInteractor,
                userTypeChangeRequester,
                newsStarter,
                mainStarter,
                registerToB2bStarter,
                insuranceRouter,
                shakerPrizesStarter,
                accountSubscriptionsRouter,
                fosStarter,
                events,
                analytics,
                walletRouter,
                promisedPaymentRouter,
                walletCurrencyHistoryRouter,
                walletBonusHistoryRouter,
                emailConfirmationStarter,
                carsSellingRouter,
                paymentMethodsRouter,
                webViewRouter,
                supportStarter,
                rentsLongRouter,
                geoZonesCompletionStarter,
                resourceManager
            )
        }

        // named<T>() builds the qualifier from the type, which keeps the two DeeplinkHolder
        // singletons apart even though generics are erased at runtime. Consumers must request the
        // holder with the same qualifier to share this instance.
        single<DeeplinkHolder<DeliDeeplink.Action>>(named<DeliDeeplink.Action>()) { DeeplinkHolderImpl() }
        // A separate holder for nearest-car deeplinks. It holds state independently of the Action
        // holder, although both use the same implementation class.
        single<DeeplinkHolder<DeliDeeplink.NearestCar>>(named<DeliDeeplink.NearestCar>()) { DeeplinkHolderImpl() }
    }

}
