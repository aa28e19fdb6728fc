/*
 * Starts the global Koin container for the app and fills it with every module the app depends on.
 * load is called once with the Application, an environment module and any extra modules. The
 * modules are gathered in a fixed order: the caller's additional modules, then the app's own list
 * of feature and infrastructure modules, then the environment module. Because overriding is
 * enabled, a definition loaded later replaces an earlier one with the same type and qualifier. The
 * Application is set as the Android context before any module is added, so definitions can call
 * androidContext() or androidApplication() when they are resolved. The object keeps no state of
 * its own.
 */
package ru.belnolor.app.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.module.Module
import ru.belnolor.account_subscriptions.di.SubscriptionsFeatureApiModule
import ru.belnolor.address.di.AddressFeatureApiModule
import ru.belnolor.agreement.di.AgreementFeatureApiModule
import ru.belnolor.analytics_events.di.AnalyticsEventsFeatureApiModule
import ru.belnolor.analytics_log_sender.di.AnalyticsLogSenderApiModule
import ru.belnolor.app.R
import ru.belnolor.app_config.di.AppConfigFeatureApiModule
import ru.belnolor.authorization.di.AuthorizationFeatureApiModule
import ru.belnolor.b2b.di.B2bFeatureApiModule
import ru.belnolor.bank_cards.di.bank_cards.BankCardsFeatureApiModule
import ru.belnolor.bank_cards.di.payment_methods.PaymentMethodsFeatureApiModule
import ru.belnolor.ble_interaction.di.BleInteractionModule
import ru.belnolor.camera.di.CameraFeatureApiModule
import ru.belnolor.camera_condition.di.CameraConditionFeatureApiModule
import ru.belnolor.camera_forgotten.di.ForgottenCameraFeatureApiModule
import ru.belnolor.camera_helpdesk.di.HelpdeskCameraFeatureApiModule
import ru.belnolor.camera_registration.di.CameraRegistrationFeatureApiModule
import ru.belnolor.camera_review.di.CameraReviewFeatureApiModule
import ru.belnolor.car.di.CarFeatureApiModule
import ru.belnolor.cars.di.CarsFeatureApiModule
import ru.belnolor.cars_partner.di.CarsPartnerApiModule
import ru.belnolor.cars_selling.di.CarsSellingApiModule
import ru.belnolor.challenge_shaker.di.ChallengeShakerFeatureApiModule
import ru.belnolor.common.di.CommonModule
import ru.belnolor.components.di.ComponentsFeatureApiModule
import ru.belnolor.confirmation.di.ConfirmationFeatureApiModule
import ru.belnolor.confirmation_booking.di.BookingConfirmationFeatureApiModule
import ru.belnolor.confirmation_prolong.di.ProlongConfirmationFeatureApiModule
import ru.belnolor.constructor.di.ConstructorFeatureApiModule
import ru.belnolor.constructor_booking.di.ConstructorBookingFeatureApiModule
import ru.belnolor.constructor_tariff_payment_period.di.TariffPaymentPeriodFeatureApiModule
import ru.belnolor.customers.di.CustomersFeatureApiModule
import ru.belnolor.debt.di.DebtFeatureApiModule
import ru.belnolor.deeplink.di.DeeplinkFeatureApiModule
import ru.belnolor.belnolor_core.domain.PrefsQualifiers
import ru.belnolor.details.di.DetailsFeatureApiModule
import ru.belnolor.documents_registration.di.DocumentUploaderApiModule
import ru.belnolor.drawer.di.DrawerFeatureApiModule
import ru.belnolor.faq.di.FaqFeatureApiModule
import ru.belnolor.favorites.di.FavoritesFeatureApiModule
import ru.belnolor.feature_toggle.di.FeatureToggleApiModule
import ru.belnolor.feedback_rate.di.FeedbackRateApiModule
import ru.belnolor.forgotten.di.ForgottenFeatureApiModule
import ru.belnolor.fos.di.FosFeatureApiModule
import ru.belnolor.fuel_station.di.FuelStationApiModule
import ru.belnolor.gallery.di.GalleryFeatureApiModule
import ru.belnolor.gas_stations.di.GasStationsFeatureApiModule
import ru.belnolor.geo_zones.di.GeoZonesFeatureApiModule
import ru.belnolor.helpdesk.di.HelpdeskFeatureApiModule
import ru.belnolor.input_field.di.InputFieldFeatureApiModule
import ru.belnolor.insurance.di.InsuranceFeatureApiModule
import ru.belnolor.kyc.di.LivenessFeatureApiModule
import ru.belnolor.language.di.LanguageFeatureApiModule
import ru.belnolor.logout.di.LogoutFeatureApiModule
import ru.belnolor.loyalty.di.LoyaltyFeatureApiModule
import ru.belnolor.main.ui.MainActivity
import ru.belnolor.map_new.di.DeliMapNewFeatureApiModule
import ru.belnolor.marketing_hint.di.MarketingHintFeatureApiModule
import ru.belnolor.menu.di.MenuFeatureApiModule
import ru.belnolor.galvenor.di.GalvenorModule
import ru.belnolor.news.di.NewsFeatureApiModule
import ru.belnolor.notification.di.NotificationFeatureApiModule
import ru.belnolor.offline_mode.di.OfflineModeFeatureApiModule
import ru.belnolor.packages.di.PackagesFeatureApiModule
import ru.belnolor.picker.di.PickerFeatureApiModule
import ru.belnolor.poi.di.PoiFeatureApiModule
import ru.belnolor.profile_rating.di.ProfileRatingFeatureApiModule
import ru.belnolor.promo_banner.di.PromoBannerFeatureApiModule
import ru.belnolor.promocode.di.PromoCodeFeatureApiModule
import ru.belnolor.qr_scanner.di.QrScannerFeatureApiModule
import ru.belnolor.quiz.di.QuizApiModule
import ru.belnolor.radar.di.RadarFeatureApiModule
import ru.belnolor.rating.di.RatingFeatureApiModule
import ru.belnolor.registration.di.RegistrationFeatureApiModule
import ru.belnolor.rent.di.RentFeatureApiModule
import ru.belnolor.rent.invoice.di.RentInvoiceFeatureApiModule
import ru.belnolor.rent_feedback.di.RentFeedbackFeatureApiModule
import ru.belnolor.rents_history.di.RentsHistoryFeatureApiModule
import ru.belnolor.rents_long.di.RentsLongFeatureApiModule
import ru.belnolor.restrictions.di.RestrictionsFeatureApiModule
import ru.belnolor.review.di.ReviewFeatureApiModule
import ru.belnolor.review_problems.di.ReviewProblemsFeatureApiModule
import ru.belnolor.ride.di.RideFeatureApiModule
import ru.belnolor.ride_route_ui.di.RideRouteUiFeatureApiModule
import ru.belnolor.safety_check.di.SafetyCheckFeatureApiModule
import ru.belnolor.sberpay.di.SberPayFeatureApiModule
import ru.belnolor.screens.di.ScreensFeatureApiModule
import ru.belnolor.search.di.DeliSearchFeatureApiModule
import ru.belnolor.search_car.di.photo.SearchCarByPhotoFeatureApiModule
import ru.belnolor.settings.di.SettingsFeatureApiModule
import ru.belnolor.ssl.di.SslFeatureApiModule
import ru.belnolor.stories.di.StoriesFeatureApiModule
import ru.belnolor.torch.di.TorchFeatureApiModule
import ru.belnolor.transit.di.TransitZonesFeatureApiModule
import ru.belnolor.tutorial.di.TutorialFeatureApiModule
import ru.belnolor.vaccine_cert.di.VaccineCertFeatureApiModule
import ru.belnolor.wallet.di.WalletBalanceFeatureApiModule
import ru.belnolor.wallet_history.di.WalletHistoryFeatureModule
import ru.belnolor.web_viewer.di.WebviewSheetFeatureApiModule

object DependenciesLoader {

    /**
     * Must run only once per process. GlobalContext.startKoin throws if a Koin instance is already
     * started, so a second call fails instead of reloading modules, unless Koin was stopped first.
     */
    fun load(app: Application, environmentModule: EnvironmentModule, additionalModules: List<Module>) {
        // The lambda runs with the new KoinApplication as its receiver. That receiver is passed on
        // explicitly as this, so initKoin can configure it outside the DSL block.
        GlobalContext.startKoin {
            initKoin(app, additionalModules, environmentModule, this)
        }
    }

    /**
     * Configures the KoinApplication created by startKoin. The steps run in a fixed order: the
     * override policy and Android context come first, and the module list is loaded last.
     */
    private fun initKoin(
        app: Application,
        additionalModules: List<Module>,
        environmentModule: EnvironmentModule,
        koinApplication: KoinApplication
    ) {
        with(koinApplication) {
            // Lets a module loaded later replace a definition of the same type and qualifier from
            // an earlier module. This is what gives the list order below its meaning. With
            // overriding turned off, any such duplicate would make startup fail instead of
            // resolving quietly.
            allowOverride(true)
            // Set before the modules are loaded, so definitions such as the one in
            // GalvenorModuleFlavorSpecific can resolve androidContext() and androidApplication().
            // Those calls fail if no Android context was given.
            androidContext(app)
            // Order matters here, because with overriding on, the later of two matching
            // definitions wins. For example, if an additional module and a module from getModules
            // both bind the same interface, the getModules binding is kept. If the environment
            // module binds it too, that binding beats both, since it is added last.
            val modulesToInject = mutableListOf<Module>()
            modulesToInject += additionalModules
            modulesToInject += getModules()
            // Calls the EnvironmentModule's invoke operator, so the environment module is built at
            // this point rather than when the caller created the EnvironmentModule.
            modulesToInject += environmentModule()
            // All modules are handed to Koin in one call. Definitions are registered here, while
            // single instances are created later, when first requested, unless they are declared
            // to be created at start.
            modules(modulesToInject)
        }
    }

    /**
     * Builds a new list of module instances each time it is called. The entries are produced in
     * different ways (factory functions, properties, constructor calls), but each yields a Koin
     * Module. The override rule applies inside the list as well: an entry placed after another
     * that binds the same type and qualifier takes precedence, so reordering entries can change
     * which implementation gets injected. Resource ids such as R.string.galvenor_domain are passed
     * as ids; reading them is left to the receiving module.
     */
    private fun getModules(): List<Module> = listOf(
        AppModule.createModule(),
        AppModuleFlavorSpecific.createModule(),
        NotificationFeatureApiModule.createFeatureModule(MainActivity::class.java),
        DeeplinkFeatureApiModule.createModule(),
        AnalyticsModule.createModule(),
        AnalyticsModuleFlavorSpecific.createModule(),
        CoordinatorModule.buildModule(),
        StartersModule.buildModule(),
        BuildersModule.createModule(),
        CommonModule.createModule(),
        GeoZonesFeatureApiModule.createModule(),
        AddressFeatureApiModule.createModule(),
        SettingsFeatureApiModule.createModule(),
        PackagesFeatureApiModule.module,
        PromoCodeFeatureApiModule.createModule(),
        FaqFeatureApiModule.createApiModule(),
        RatingFeatureApiModule.createModule(),
        B2bFeatureApiModule.createModule(),
        FavoritesFeatureApiModule.createModule(),
        DeliSearchFeatureApiModule.create(),
        TutorialFeatureApiModule.createModule(),
        DrawerFeatureApiModule.createModule(),
        GasStationsFeatureApiModule.createModule(),
        GalvenorModuleFlavorSpecific.createModule(R.string.galvenor_domain, R.string.galvenor_endpoint_id),
        GalvenorModule.createModule(),
        AgreementFeatureApiModule.createModule(),
        DebtFeatureApiModule.createModule(),
        BankCardsFeatureApiModule.createModule(),
        PaymentMethodsFeatureApiModule.module(),
        PickerFeatureApiModule.createModule(),
        DeliCoreModule.createModule(),
        DeliUtilAndroidModule.createModule(),
        QuizApiModule.createModule(),
        BookingConfirmationFeatureApiModule.createModule(),
        CameraRegistrationFeatureApiModule.createModule(),
        RentFeedbackFeatureApiModule(),
        HelpdeskFeatureApiModule.createModule(),
        FeedbackRateApiModule.createModule(),
        ComponentsFeatureApiModule.buildModule(),
        AppConfigFeatureApiModule.createModule(),
        RadarFeatureApiModule.createModule(),
        QrScannerFeatureApiModule.module,
        InputFieldFeatureApiModule.createModule(),
        VaccineCertFeatureApiModule.createModule(),
        LivenessFeatureApiModule.createModule(),
        ReviewFeatureApiModule.createModule(),
        CameraFeatureApiModule.createModule(),
        ReviewProblemsFeatureApiModule.createModule(),
        InsuranceFeatureApiModule.createModule(),
        CameraConditionFeatureApiModule.createModule(),
        CameraReviewFeatureApiModule.createModule(),
        RestrictionsFeatureApiModule.createModule(),
        RentFeatureApiModule.createModule(),
        CarFeatureApiModule.createModule(),
        ConstructorFeatureApiModule.createModule(),
        ConstructorBookingFeatureApiModule.createModule(),
        LogoutFeatureApiModule.createModule(),
        RentInvoiceFeatureApiModule.createModule(),
        AuthorizationFeatureApiModule.createModule(),
        SslFeatureApiModule.createModule(),
        RentsHistoryFeatureApiModule.createModule(),
        RideRouteUiFeatureApiModule.getModule(),
        TransitZonesFeatureApiModule.createModule(),
        HelpdeskCameraFeatureApiModule.createModule(),
        ChallengeShakerFeatureApiModule.createModule(),
        PoiFeatureApiModule.createModule(),
        DeliMapNewFeatureApiModule.createModule(),
        CarsFeatureApiModule.createModule(),
        SberPayFeatureApiModule.createApiModule(R.string.sber_pay_value, R.bool.sber_pay_flag),
        StoriesFeatureApiModule.createModule(R.string.stories_value),
        ConfirmationFeatureApiModule(),
        ProlongConfirmationFeatureApiModule.createModule(),
        AnalyticsLogSenderApiModule.createModule(),
        DetailsFeatureApiModule.createModule(),
        TariffPaymentPeriodFeatureApiModule.createModule(),
        NewsFeatureApiModule.createModule(),
        FeatureToggleApiModule.createModule(PrefsQualifiers.featureToggle, isDebuggable = false),
        ForgottenCameraFeatureApiModule.createModule(),
        ForgottenFeatureApiModule.featureApiModule(),
        ScreensFeatureApiModule.createModule(),
        GalleryFeatureApiModule.createModule(),
        ProfileRatingFeatureApiModule.createModule(),
        LanguageFeatureApiModule.createModule(),
        DocumentUploaderApiModule.createModule(),
        CarsPartnerApiModule.buildModule(),
        CarsSellingApiModule.buildModule(),
        SubscriptionsFeatureApiModule.buildModule(),
        WalletBalanceFeatureApiModule.createModule(),
        WalletHistoryFeatureModule.createModule(),
        FosFeatureApiModule.createModule(),
        MenuFeatureApiModule.createModule(),
        TorchFeatureApiModule.createModule(),
        RentsLongFeatureApiModule.createModule(),
        RegistrationFeatureApiModule.getModule(),
        AnalyticsEventsFeatureApiModule.getModule(),
        OfflineModeFeatureApiModule.createModule(),
        BleInteractionModule.createModule(),
        MarketingHintFeatureApiModule.createModule(),
        WebviewSheetFeatureApiModule.createModule(),
        CustomersFeatureApiModule.createModule(),
        LoyaltyFeatureApiModule.createModule(),
        RideFeatureApiModule.getModule(),
        SafetyCheckFeatureApiModule.createModule(),
        SearchCarByPhotoFeatureApiModule.createModule(),
        PromoBannerFeatureApiModule.createModule(),
        FuelStationApiModule.createModule(),
    )
}
