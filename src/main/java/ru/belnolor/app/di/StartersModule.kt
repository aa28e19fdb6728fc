/*
 * Registers the app's navigation starters in a Koin container, so that each feature can ask for a
 * narrow starter type named after its own screen while this module decides which implementation
 * answers. buildModule runs registerAllStarters, which calls one Module extension per destination.
 * Each extension declares one definition under a primary type and then either lists the
 * caller-facing types with binds or adds extra factories that fetch the primary type and cast it.
 * Every definition but the forgotten-camera one is a factory, so each request builds a new object.
 * Definitions are lazy: no starter is constructed and no get() inside a lambda runs until a caller
 * requests a type.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

import ru.belnolor.account_delete.navigation.StoriesFromDeleteAccountStarter
import ru.belnolor.account_merge.navigation.starter.AuthFromMergeAccountStarter
import ru.belnolor.account_merge.navigation.starter.MainFromMergeAccountStarter
import ru.belnolor.agreement.navigation.starter.AccountMergeFromAgreementStarter
import ru.belnolor.agreement.navigation.starter.DenyFromAgreementStarter
import ru.belnolor.agreement.navigation.starter.MainFromAgreementStarter
import ru.belnolor.agreement.navigation.starter.RegistrationFromAgreementStarter
import ru.belnolor.app.routing.AccountDeleteStarter
import ru.belnolor.app.routing.AccountDeleteStarterImpl
import ru.belnolor.app.routing.AccountMergeStarter
import ru.belnolor.app.routing.AddressSelectStarter
import ru.belnolor.app.routing.AppRootFromErrorInterceptorStarter
import ru.belnolor.app.routing.AppRootStarter
import ru.belnolor.app.routing.AppRootStarterImpl
import ru.belnolor.app.routing.AuthStarter
import ru.belnolor.app.routing.AuthStarterImpl
import ru.belnolor.app.routing.BankCardsStarter
import ru.belnolor.app.routing.BankCardsStarterImpl
import ru.belnolor.app.routing.BonusStarter
import ru.belnolor.app.routing.BonusStarterImpl
import ru.belnolor.app.routing.CameraRegistrationStarter
import ru.belnolor.app.routing.CameraRegistrationStarterImpl
import ru.belnolor.app.routing.ConditionCameraStarter
import ru.belnolor.app.routing.ConditionCameraStarterImpl
import ru.belnolor.app.routing.DenyStarter
import ru.belnolor.app.routing.EmailConfirmationStarter
import ru.belnolor.app.routing.FaqStarter
import ru.belnolor.app.routing.FaqStarterImpl
import ru.belnolor.app.routing.FavoritesStarter
import ru.belnolor.app.routing.FavoritesStarterImpl
import ru.belnolor.app.routing.FixStarter
import ru.belnolor.app.routing.FixStarterImpl
import ru.belnolor.app.routing.ForgottenCameraStarterImpl
import ru.belnolor.app.routing.HelpdeskCameraStarterImpl
import ru.belnolor.app.routing.HelpdeskStarter
import ru.belnolor.app.routing.HelpdeskStarterImpl
import ru.belnolor.app.routing.InfoStarter
import ru.belnolor.app.routing.InfoStarterImpl
import ru.belnolor.app.routing.InputFieldStarter
import ru.belnolor.app.routing.InputFieldStarterImpl
import ru.belnolor.app.routing.LogoutStarter
import ru.belnolor.app.routing.LogoutStarterImpl
import ru.belnolor.app.routing.MainStarter
import ru.belnolor.app.routing.NewsStarter
import ru.belnolor.app.routing.PackagesStarter
import ru.belnolor.app.routing.PackagesStarterImpl
import ru.belnolor.app.routing.PickerStarter
import ru.belnolor.app.routing.PickerStarterImpl
import ru.belnolor.app.routing.ProblemsStarter
import ru.belnolor.app.routing.PromocodeStarter
import ru.belnolor.app.routing.PromocodeStarterImpl
import ru.belnolor.app.routing.ProblemsStarterImpl
import ru.belnolor.app.routing.QrScannerStarter
import ru.belnolor.app.routing.QrScannerStarterImpl
import ru.belnolor.app.routing.RatingInfoStarter
import ru.belnolor.app.routing.RatingInfoStarterImpl
import ru.belnolor.app.routing.RatingStarter
import ru.belnolor.app.routing.RatingStarterImpl
import ru.belnolor.app.routing.RegisterToB2bFromMainStarterImpl
import ru.belnolor.app.routing.RegistrationStarter
import ru.belnolor.app.routing.RentInvoiceStarterImpl
import ru.belnolor.app.routing.RentsHistoryStarter
import ru.belnolor.app.routing.RentsHistoryStarterImpl
import ru.belnolor.app.routing.ReviewCameraStarter
import ru.belnolor.app.routing.ReviewCameraStarterImpl
import ru.belnolor.app.routing.ReviewCommentStarter
import ru.belnolor.app.routing.ReviewCommentStarterImpl
import ru.belnolor.app.routing.RideRouteStarterImpl
import ru.belnolor.app.routing.SettingsStarter
import ru.belnolor.app.routing.SettingsStarterImpl
import ru.belnolor.app.routing.ShakerPrizesStarter
import ru.belnolor.app.routing.StoriesStarter
import ru.belnolor.app.routing.SupportStarter
import ru.belnolor.app.routing.TransitZonesStarter
import ru.belnolor.authorization.navigation.starter.AccountMergeFromAuthStarter
import ru.belnolor.authorization.navigation.starter.DenyFromAuthStarter
import ru.belnolor.authorization.navigation.starter.MainFromAuthStarter
import ru.belnolor.authorization.navigation.starter.RegistrationFromAuthStarter
import ru.belnolor.authorization.navigation.starter.StoriesFromAuthStarter
import ru.belnolor.b2b.navigation.starter.StoriesFromRegisterB2bStarter
import ru.belnolor.camera_registration.navigation.starter.AccountMergeCameraRegistrationStarter
import ru.belnolor.camera_registration.navigation.starter.DenyFromCameraRegistrationStarter
import ru.belnolor.camera_registration.navigation.starter.MainFromCameraRegistrationStarter
import ru.belnolor.car.navigation.actions.StoriesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.FavoritesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.FixAddressSelectFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.PackagesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.RatingInfoFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.TransitZonesFromCarInfoStarter
import ru.belnolor.car.navigation.preview.starter.RatingInfoFromCarPreviewStarter
import ru.belnolor.car.navigation.rent.starter.ProblemsFromCarRentStarter
import ru.belnolor.car.navigation.rent.starter.StoriesFromCarRentStarter
import ru.belnolor.car.navigation.rent_stop_map.old.builder.ConditionCameraFromRentStopMapStarter
import ru.belnolor.car.navigation.ride.starter.ConditionCameraFromCarRideStarter
import ru.belnolor.cars.navigation.starter.BonusFromCarsStarter
import ru.belnolor.cars.navigation.starter.EmailConfirmationFromCarsStarter
import ru.belnolor.cars.navigation.starter.RatingInfoFromOverlayStarter
import ru.belnolor.cars.navigation.starter.RentsHistoryFromCarsStarter
import ru.belnolor.cars.navigation.starter.StoriesFromCarsStarter
import ru.belnolor.cars.navigation.starter.SupportFromCarsStarter
import ru.belnolor.components.navigation.FaqFromDialogStarter
import ru.belnolor.components.navigation.actions.RatingInfoFromActionsStarter
import ru.belnolor.components.navigation.actions.StoriesFromActionsStarter
import ru.belnolor.debt.navigation.starter.BankCardsFromDebtStarter
import ru.belnolor.deeplink.navigation.starter.BankCardsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.BonusFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.EmailConfirmationFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.FaqFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.FavoritesFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.HelpdeskFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.MainFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.NewsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.PackagesFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.PromocodeFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.ProblemsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.RatingFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.RegisterToB2bFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.RentsHistoryFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.SettingsFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.ShakerPrizesFromDeeplinkStarter
import ru.belnolor.deeplink.navigation.starter.SupportFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.BonusFromMainStarter
import ru.belnolor.drawer.navigation.starter.FaqFromMainStarter
import ru.belnolor.drawer.navigation.starter.InfoFromMainStarter
import ru.belnolor.drawer.navigation.starter.PackagesFromMainStarter
import ru.belnolor.drawer.navigation.starter.PromocodeFromMainStarter
import ru.belnolor.drawer.navigation.starter.RatingFromMainStarter
import ru.belnolor.drawer.navigation.starter.RegisterToB2bFromMainStarter
import ru.belnolor.drawer.navigation.starter.RentsHistoryFromMainStarter
import ru.belnolor.drawer.navigation.starter.SettingsFromMainStarter
import ru.belnolor.drawer.navigation.starter.ShakerPrizesFromMainStarter
import ru.belnolor.drawer.navigation.starter.SupportFromDrawerStarter
import ru.belnolor.drawer.presentation.router.starters.NewsFromDrawerStarter
import ru.belnolor.favorites.navigation.starters.AddressSelectFromFavoritesStarter
import ru.belnolor.forgotten.navigation.starter.ForgottenCameraStarter
import ru.belnolor.forgotten.navigation.starter.PickerFromForgottenStarter
import ru.belnolor.fos.navigation.FosStarterImpl
import ru.belnolor.fos_api.navigation.FosStarter
import ru.belnolor.gallery.navigation.GalleryStarter
import ru.belnolor.gallery.navigation.GalleryStarterImpl
import ru.belnolor.app.routing.GeoZonesStarter
import ru.belnolor.app.routing.GeoZonesStarterImpl
import ru.belnolor.cars.navigation.starter.GeoZonesFromCarsStarter
import ru.belnolor.deeplink.navigation.starter.GeoZonesFromDeeplinkStarter
import ru.belnolor.drawer.navigation.starter.GeoZonesFromDrawerStarter
import ru.belnolor.geo_zones.navigation.starter.GeoZonesFromGeoZonesWidgetStarter
import ru.belnolor.geo_zones.routing.GeoZonesCompletionStarter
import ru.belnolor.geo_zones.routing.GeoZonesCompletionStarterImpl
import ru.belnolor.helpdesk.navigation.starter.HelpdeskCameraStarter
import ru.belnolor.helpdesk.navigation.starter.PickerFromHelpdeskStarter
import ru.belnolor.kyc.navigation.starter.SupportFromKycStarter
import ru.belnolor.logout.navigation.starters.AppRootFromLogoutStarter
import ru.belnolor.maas.navigation.RatingInfoFromMaasStarter
import ru.belnolor.offline_mode.navigation.FaqFromOfflineModeStarter
import ru.belnolor.packages.navigation.starter.BankCardsFromPackagesStarter
import ru.belnolor.poi.navigation.starter.StoriesFromPoiStarter
import ru.belnolor.promocode.presentation.router.starter.FaqFromPromocodeStarter
import ru.belnolor.radar.navigation.starter.BankCardsFromRadarStarter
import ru.belnolor.radar.navigation.starter.RentsHistoryFromRadarStarter
import ru.belnolor.rating.navigation.starter.RatingFromRatingInfoStarter
import ru.belnolor.rating.navigation.starter.RatingInfoFromRatingStarter
import ru.belnolor.rating.navigation.starter.RentsHistoryFromRatingInfoStarter
import ru.belnolor.registration.navigation.starter.AccountMergeFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.AppRootFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.BankCardsFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.BonusFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.CameraFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.DenyFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.LogoutFromDenyStarter
import ru.belnolor.registration.navigation.starter.MainFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.PromocodeFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.RegistrationReStarter
import ru.belnolor.registration.navigation.starter.SettingsFromRegistrationStarter
import ru.belnolor.registration.navigation.starter.StoriesFromRegistrationStarter
import ru.belnolor.rent.invoice.navigation.starter.RentsHistoryFromRentInvoiceStarter
import ru.belnolor.rent.invoice.navigation.starter.RideRouteFromRentInvoiceStarter
import ru.belnolor.rent_feedback.navigation.starter.HelpdeskFromRentFeedbackStarter
import ru.belnolor.rents_history.navigation.starter.RentInvoiceFromRentsHistoryStarter
import ru.belnolor.review.navigation.builder.ReviewCameraFromReviewStarter
import ru.belnolor.review.navigation.starter.StoriesFromReviewStarter
import ru.belnolor.review_problems.navigation.starter.ReviewCameraFromProblemsStarter
import ru.belnolor.review_problems.navigation.starter.ReviewCommentFromProblemsStarter
import ru.belnolor.settings.navigation.builder.EmailConfirmationFromSettingsStarter
import ru.belnolor.settings.navigation.starter.BankCardsFromProfileStarter
import ru.belnolor.settings.navigation.starter.DeleteAccountFromSettingsStarter
import ru.belnolor.settings.navigation.starter.FavoritesFromProfileStarter
import ru.belnolor.settings.navigation.starter.LogoutFromSettingsStarter
import ru.belnolor.splash.navigation.starter.AccountMergeFromSplashStarter
import ru.belnolor.splash.navigation.starter.AuthFromSplashStarter
import ru.belnolor.splash.navigation.starter.DenyFromSplashStarter
import ru.belnolor.splash.navigation.starter.MainFromSplashStarter
import ru.belnolor.splash.navigation.starter.RegistrationFromSplashStarter
import ru.belnolor.support.navigation.starter.FaqFromSupportStarter
import ru.belnolor.support.navigation.starter.HelpdeskFromSupportStarter
import ru.belnolor.vaccine_cert.navigation.starter.InputFieldFromVaccineCertStarter
import ru.belnolor.vaccine_cert.navigation.starter.QrScannerFromVaccineCertStarter
import ru.belnolor.web_viewer.navigation.DeliWebViewFeatureRouterImpl
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Holds no state, so buildModule can be called more than once; each call yields an independent
 * Module carrying the same definitions.
 */
object StartersModule {

  /**
   * Returns a fresh Module on each call. Its definitions take effect only after the Module is
   * loaded into a Koin application, and requesting any starter before that fails.
   */
  fun buildModule(): Module =
    module {
      // Runs while the module block executes, so all definitions are recorded here, but the
      // lambdas inside them run only when a type is resolved.
      registerAllStarters()
    }

  /**
   * Call order does not matter for dependencies between definitions, because the lambdas resolve
   * with get() at request time. For example, the cast factories that fetch
   * CameraRegistrationStarter work even if that type were registered later.
   */
  private fun Module.registerAllStarters() {
    registerFaqStarter()
    // Registers FosStarter alone, with no caller-specific aliases, so callers must request
    // FosStarter itself.
    registerFosStarter()
    registerRatingStarters()
    registerRentsHistoryAndRideRouteStarters()
    registerBonusStarters()
    registerSettingsStarters()
    registerInfoStarters()
    registerPackagesStarters()
    registerRentInvoiceStarter()
    registerAuthStarters()
    registerFavoritesStarter()
    registerDenyStarters()
    registerRegistrationStarters()
    registerMainStarters()
    registerCameraRegistrationStarters()
    registerRegisterToB2bStarters()
    registerAppRootStarters()
    registerBankCardsStarters()
    registerHelpdeskStarter()
    registerPickerStarters()
    registerRatingInfoStarters()
    registerSupportStarter()
    registerLogoutStarters()
    registerGeoZonesStarter()
    // Kept separate from the geo-zones starter above: the completion starter has its own
    // definition, no aliases and no constructor dependencies.
    registerGeoZonesCompletionStarter()
    registerQrScannerStarters()
    registerInputFieldStarters()
    registerProblemsStarters()
    registerPromocodeStarters()
    registerReviewCommentStarters()
    registerDeliWebViewFeatureRouter()
    registerReviewCameraStarters()
    registerConditionCameraStarters()
    registerFixStarter()
    registerAddressSelectStarter()
    registerTransitZonesStarter()
    registerHelpdeskCameraStarter()
    registerGalleryStarter()
    registerNewsStarters()
    registerStoriesStarter()
    registerForgottenCameraStarter()
    registerShakerPrizesStarters()
    registerAccountDeleteStarter()
    registerAccountMergeStarters()
    registerEmailConfirmationStarters()
  }

  /**
   * A request for DeleteAccountFromSettingsStarter builds a new AccountDeleteStarterImpl through
   * this same lambda. The compiler does not check that the implementation has the bound type, so a
   * mismatch shows up only as a ClassCastException when that type is requested.
   */
  private fun Module.registerAccountDeleteStarter() {
    factory<AccountDeleteStarter> { AccountDeleteStarterImpl() } binds arrayOf(
      DeleteAccountFromSettingsStarter::class
    )
  }

  /**
   * Three callers reach the app root through one definition: logout, the error interceptor and
   * registration. Each request yields its own AppRootStarterImpl.
   */
  private fun Module.registerAppRootStarters() {
    factory<AppRootStarter> {
      // Both constructor arguments are resolved by type from the container each time the factory
      // runs. If either type has no definition in a loaded module, the failure surfaces on the
      // first request rather than at startup.
      AppRootStarterImpl(
        get(),
        get()
      )
    } binds arrayOf(
      AppRootFromLogoutStarter::class,
      AppRootFromErrorInterceptorStarter::class,
      AppRootFromRegistrationStarter::class
    )
  }

  /**
   * Splash and account merge both resolve to a new AuthStarterImpl. AuthStarter itself is the
   * primary type.
   */
  private fun Module.registerAuthStarters() {
    factory<AuthStarter> { AuthStarterImpl() } binds arrayOf(
      AuthFromSplashStarter::class,
      AuthFromMergeAccountStarter::class
    )
  }

  private fun Module.registerBankCardsStarters() {
    // No type argument is given, so the primary type is BankCardsStarterImpl itself.
    // BankCardsStarter is reachable only because it is in the binds list. Seven types share the
    // definition, so three screens each asking for their own alias get three separate objects.
    factory { BankCardsStarterImpl() } binds arrayOf(
      BankCardsStarter::class,
      BankCardsFromProfileStarter::class,
      BankCardsFromPackagesStarter::class,
      BankCardsFromRegistrationStarter::class,
      BankCardsFromDebtStarter::class,
      BankCardsFromRadarStarter::class,
      BankCardsFromDeeplinkStarter::class
    )
  }

  /**
   * The four caller types (main drawer, registration, deeplink and cars) all get a
   * BonusStarterImpl wired with the same two routers.
   */
  private fun Module.registerBonusStarters() {
    factory<BonusStarter> {
      // Named arguments tie each get() to a constructor parameter, so reordering the parameters of
      // BonusStarterImpl does not silently swap the two routers.
      BonusStarterImpl(
        walletRouter = get(),
        promoCodeFeatureRouter = get()
      )
    } binds arrayOf(
      BonusFromMainStarter::class,
      BonusFromRegistrationStarter::class,
      BonusFromDeeplinkStarter::class,
      BonusFromCarsStarter::class
    )
  }

  /**
   * Uses a separate factory plus an explicit cast instead of binds, so
   * CameraFromRegistrationStarter is its own definition that delegates to the primary one.
   */
  private fun Module.registerCameraRegistrationStarters() {
    factory<CameraRegistrationStarter> { CameraRegistrationStarterImpl() }
    factory<CameraFromRegistrationStarter> {
      // Each request first builds a new CameraRegistrationStarterImpl through the primary
      // definition and then casts it. If the implementation does not have the caller type, the
      // cast throws ClassCastException at that moment.
      get<CameraRegistrationStarter>() as CameraFromRegistrationStarter
    }
  }

  /**
   * The car ride screen and the rent stop map share one ConditionCameraStarterImpl definition,
   * with a new instance per request.
   */
  private fun Module.registerConditionCameraStarters() {
    factory<ConditionCameraStarter> { ConditionCameraStarterImpl() } binds arrayOf(
      ConditionCameraFromCarRideStarter::class,
      ConditionCameraFromRentStopMapStarter::class
    )
  }

  /**
   * DenyStarter is constructed directly, so the same class is both the primary type and the
   * implementation. Five entry points (auth, registration, agreement, splash and camera
   * registration) resolve through it.
   */
  private fun Module.registerDenyStarters() {
    factory<DenyStarter> { DenyStarter() } binds arrayOf(
      DenyFromAuthStarter::class,
      DenyFromRegistrationStarter::class,
      DenyFromAgreementStarter::class,
      DenyFromSplashStarter::class,
      DenyFromCameraRegistrationStarter::class
    )
  }

  /**
   * Like the deny starter, EmailConfirmationStarter is both the key and the concrete class. Cars,
   * deeplink and settings reach it through their own aliases.
   */
  private fun Module.registerEmailConfirmationStarters() {
    factory<EmailConfirmationStarter> { EmailConfirmationStarter() } binds arrayOf(
      EmailConfirmationFromCarsStarter::class,
      EmailConfirmationFromDeeplinkStarter::class,
      EmailConfirmationFromSettingsStarter::class
    )
  }

  /**
   * Six caller types share this definition: promocode, support, dialogs, main, deeplink and
   * offline mode. Each still gets a new FaqStarterImpl.
   */
  private fun Module.registerFaqStarter() {
    factory<FaqStarter> { FaqStarterImpl() } binds arrayOf(
      FaqFromPromocodeStarter::class,
      FaqFromSupportStarter::class,
      FaqFromDialogStarter::class,
      FaqFromMainStarter::class,
      FaqFromDeeplinkStarter::class,
      FaqFromOfflineModeStarter::class
    )
  }

  /**
   * Profile, car info and deeplink resolve to FavoritesStarterImpl. A type listed in binds here
   * should not be listed in another definition in this module, otherwise which definition wins
   * depends on Koin's override handling.
   */
  private fun Module.registerFavoritesStarter() {
    factory<FavoritesStarter> { FavoritesStarterImpl() } binds arrayOf(
      FavoritesFromProfileStarter::class,
      FavoritesFromCarInfoStarter::class,
      FavoritesFromDeeplinkStarter::class
    )
  }

  /**
   * Only the favorites screen has an alias here. AddressSelectStarter is instantiated directly
   * with no dependencies.
   */
  private fun Module.registerAddressSelectStarter() {
    factory<AddressSelectStarter> { AddressSelectStarter() } binds arrayOf(
      AddressSelectFromFavoritesStarter::class
    )
  }

  /**
   * The only single in this module. The first request creates one ForgottenCameraStarterImpl, and
   * every later request for either type returns that same object for the lifetime of the
   * container.
   */
  private fun Module.registerForgottenCameraStarter() {
    // Without a type argument the primary type is ForgottenCameraStarterImpl, so requests for the
    // impl and for ForgottenCameraStarter share the instance.
    single { ForgottenCameraStarterImpl() } binds arrayOf(
      ForgottenCameraStarter::class
    )
  }

  /**
   * FixAddressSelectFromCarInfoStarter is the single alias, resolved to a new FixStarterImpl on
   * each request.
   */
  private fun Module.registerFixStarter() {
    factory<FixStarter> { FixStarterImpl() } binds arrayOf(
      FixAddressSelectFromCarInfoStarter::class
    )
  }

  private fun Module.registerFosStarter() {
    // activityManager is looked up by type each time a FosStarter is built, so it must be defined
    // in a module loaded alongside this one.
    factory<FosStarter> {
      FosStarterImpl(
        activityManager = get()
      )
    }
  }

  private fun Module.registerHelpdeskCameraStarter() {
    // Keyed by the implementation type, and HelpdeskCameraStarter is added as a secondary type, so
    // both resolve through this one factory.
    factory { HelpdeskCameraStarterImpl() } binds arrayOf(
      HelpdeskCameraStarter::class
    )
  }

  /**
   * Support, rent feedback and deeplink open the helpdesk through this definition.
   */
  private fun Module.registerHelpdeskStarter() {
    factory<HelpdeskStarter> { HelpdeskStarterImpl() } binds arrayOf(
      HelpdeskFromSupportStarter::class,
      HelpdeskFromRentFeedbackStarter::class,
      HelpdeskFromDeeplinkStarter::class
    )
  }

  private fun Module.registerInfoStarters() {
    factory<InfoStarter> { InfoStarterImpl() }
    // Delegates to the InfoStarter definition and casts, so the main screen receives a new
    // InfoStarterImpl typed as InfoFromMainStarter. The cast fails at request time if the
    // implementation does not have that type.
    factory<InfoFromMainStarter> {
      get<InfoStarter>() as InfoFromMainStarter
    }
  }

  /**
   * Same delegate-and-cast pattern as the info starter, with the vaccine certificate screen as the
   * only caller type.
   */
  private fun Module.registerInputFieldStarters() {
    factory<InputFieldStarter> { InputFieldStarterImpl() }
    factory<InputFieldFromVaccineCertStarter> {
      get<InputFieldStarter>() as InputFieldFromVaccineCertStarter
    }
  }

  /**
   * Settings and the deny flow both resolve to a new LogoutStarterImpl.
   */
  private fun Module.registerLogoutStarters() {
    factory<LogoutStarter> { LogoutStarterImpl() } binds arrayOf(
      LogoutFromSettingsStarter::class,
      LogoutFromDenyStarter::class
    )
  }

  /**
   * Seven entry points lead to main: auth, registration, deeplink, agreement, splash, account
   * merge and camera registration. MainStarter is constructed directly, with no dependencies.
   */
  private fun Module.registerMainStarters() {
    factory<MainStarter> { MainStarter() } binds arrayOf(
      MainFromAuthStarter::class,
      MainFromRegistrationStarter::class,
      MainFromDeeplinkStarter::class,
      MainFromAgreementStarter::class,
      MainFromSplashStarter::class,
      MainFromMergeAccountStarter::class,
      MainFromCameraRegistrationStarter::class
    )
  }

  /**
   * Five flows can start account merge: splash, auth, registration, agreement and camera
   * registration. Each request gets its own AccountMergeStarter.
   */
  private fun Module.registerAccountMergeStarters() {
    factory<AccountMergeStarter> { AccountMergeStarter() } binds arrayOf(
      AccountMergeFromSplashStarter::class,
      AccountMergeFromAuthStarter::class,
      AccountMergeFromRegistrationStarter::class,
      AccountMergeFromAgreementStarter::class,
      AccountMergeCameraRegistrationStarter::class
    )
  }

  /**
   * Drawer and deeplink share the NewsStarter definition.
   */
  private fun Module.registerNewsStarters() {
    factory<NewsStarter> { NewsStarter() } binds arrayOf(
      NewsFromDrawerStarter::class,
      NewsFromDeeplinkStarter::class
    )
  }

  /**
   * Main, car info and deeplink resolve to PackagesStarterImpl.
   */
  private fun Module.registerPackagesStarters() {
    factory<PackagesStarter> { PackagesStarterImpl() } binds arrayOf(
      PackagesFromMainStarter::class,
      PackagesFromCarInfoStarter::class,
      PackagesFromDeeplinkStarter::class
    )
  }

  /**
   * Helpdesk and forgotten items both open the picker through PickerStarterImpl.
   */
  private fun Module.registerPickerStarters() {
    factory<PickerStarter> { PickerStarterImpl() } binds arrayOf(
      PickerFromHelpdeskStarter::class,
      PickerFromForgottenStarter::class
    )
  }

  private fun Module.registerProblemsStarters() {
    // Only ProblemsStarter is keyed here. The two caller types below are separate factories that
    // reuse this definition.
    factory<ProblemsStarter> { ProblemsStarterImpl() }
    // Resolving this builds a ProblemsStarterImpl through the primary definition and casts it for
    // the car rent screen.
    factory<ProblemsFromCarRentStarter> {
      get<ProblemsStarter>() as ProblemsFromCarRentStarter
    }
    // Same delegation for deeplinks. Each of the two caller factories triggers its own
    // construction, so the two callers never share an object.
    factory<ProblemsFromDeeplinkStarter> {
      get<ProblemsStarter>() as ProblemsFromDeeplinkStarter
    }
  }

  /**
   * Main, registration and deeplink resolve to PromocodeStarterImpl.
   */
  private fun Module.registerPromocodeStarters() {
    factory<PromocodeStarter> { PromocodeStarterImpl() } binds arrayOf(
      PromocodeFromMainStarter::class,
      PromocodeFromRegistrationStarter::class,
      PromocodeFromDeeplinkStarter::class
    )
  }

  /**
   * Delegate-and-cast pattern, with the vaccine certificate screen as the only caller type.
   */
  private fun Module.registerQrScannerStarters() {
    factory<QrScannerStarter> { QrScannerStarterImpl() }
    factory<QrScannerFromVaccineCertStarter> {
      get<QrScannerStarter>() as QrScannerFromVaccineCertStarter
    }
  }

  /**
   * Six caller types reach rating info: rating, car info, maas, car preview, actions and overlay.
   * Each request creates a RatingInfoStarterImpl.
   */
  private fun Module.registerRatingInfoStarters() {
    factory<RatingInfoStarter> { RatingInfoStarterImpl() } binds arrayOf(
      RatingInfoFromRatingStarter::class,
      RatingInfoFromCarInfoStarter::class,
      RatingInfoFromMaasStarter::class,
      RatingInfoFromCarPreviewStarter::class,
      RatingInfoFromActionsStarter::class,
      RatingInfoFromOverlayStarter::class
    )
  }

  /**
   * Deeplink, drawer, cars and the geo-zones widget share one definition, with a new
   * GeoZonesStarterImpl per request.
   */
  private fun Module.registerGeoZonesStarter() {
    factory<GeoZonesStarter> { GeoZonesStarterImpl() } binds arrayOf(
      GeoZonesFromDeeplinkStarter::class,
      GeoZonesFromDrawerStarter::class,
      GeoZonesFromCarsStarter::class,
      GeoZonesFromGeoZonesWidgetStarter::class
    )
  }

  private fun Module.registerGeoZonesCompletionStarter() {
    factory<GeoZonesCompletionStarter> { GeoZonesCompletionStarterImpl() }
  }

  private fun Module.registerGalleryStarter() {
    // activityManager is resolved when the starter is built, just as for the Fos starter, and
    // GalleryStarter has no aliases.
    factory<GalleryStarter> { GalleryStarterImpl(activityManager = get()) }
  }

  private fun Module.registerDeliWebViewFeatureRouter() {
    // Keyed by DeliWebViewFeatureRouterImpl with the router interface bound as a secondary type.
    // The single constructor argument is resolved by type on every request.
    factory { DeliWebViewFeatureRouterImpl(get()) } binds arrayOf(
      DeliWebViewFeatureRouter::class
    )
  }

  /**
   * Main, rating info and deeplink resolve to RatingStarterImpl.
   */
  private fun Module.registerRatingStarters() {
    factory<RatingStarter> { RatingStarterImpl() } binds arrayOf(
      RatingFromMainStarter::class,
      RatingFromRatingInfoStarter::class,
      RatingFromDeeplinkStarter::class
    )
  }

  private fun Module.registerRegisterToB2bStarters() {
    // The primary key is the main-screen caller type itself, not a general starter interface. A
    // request for RegisterToB2bFromDeeplinkStarter therefore also runs this lambda and yields a
    // RegisterToB2bFromMainStarterImpl.
    factory<RegisterToB2bFromMainStarter> { RegisterToB2bFromMainStarterImpl() } binds arrayOf(
      RegisterToB2bFromMainStarter::class,
      RegisterToB2bFromDeeplinkStarter::class
    )
  }

  /**
   * Four types lead into registration, among them RegistrationReStarter. All of them get a
   * directly constructed RegistrationStarter.
   */
  private fun Module.registerRegistrationStarters() {
    factory<RegistrationStarter> { RegistrationStarter() } binds arrayOf(
      RegistrationFromAuthStarter::class,
      RegistrationReStarter::class,
      RegistrationFromAgreementStarter::class,
      RegistrationFromSplashStarter::class
    )
  }

  /**
   * Untyped factory keyed by RentInvoiceStarterImpl. The rents history screen reaches it only
   * through its bound alias.
   */
  private fun Module.registerRentInvoiceStarter() {
    factory { RentInvoiceStarterImpl() } binds arrayOf(
      RentInvoiceFromRentsHistoryStarter::class
    )
  }

  private fun Module.registerRentsHistoryAndRideRouteStarters() {
    // Six callers open rents history: radar, rating info, main, rent invoice, deeplink and cars.
    // Each gets a new RentsHistoryStarterImpl.
    factory<RentsHistoryStarter> { RentsHistoryStarterImpl() } binds arrayOf(
      RentsHistoryFromRadarStarter::class,
      RentsHistoryFromRatingInfoStarter::class,
      RentsHistoryFromMainStarter::class,
      RentsHistoryFromRentInvoiceStarter::class,
      RentsHistoryFromDeeplinkStarter::class,
      RentsHistoryFromCarsStarter::class
    )

    // An independent definition in the same function, keyed by RideRouteStarterImpl. Only the rent
    // invoice screen has an alias for it.
    factory { RideRouteStarterImpl() } binds arrayOf(
      RideRouteFromRentInvoiceStarter::class
    )
  }

  private fun Module.registerReviewCameraStarters() {
    // Problems and review both open the review camera through ReviewCameraStarterImpl.
    factory<ReviewCameraStarter> { ReviewCameraStarterImpl() } binds arrayOf(
      ReviewCameraFromProblemsStarter::class,
      ReviewCameraFromReviewStarter::class
    )
  }

  private fun Module.registerReviewCommentStarters() {
    factory<ReviewCommentStarter> { ReviewCommentStarterImpl() }
    // Delegates to ReviewCommentStarter and casts for the problems screen. The cast is checked
    // only when this type is requested.
    factory<ReviewCommentFromProblemsStarter> {
      get<ReviewCommentStarter>() as ReviewCommentFromProblemsStarter
    }
  }

  private fun Module.registerSettingsStarters() {
    // Three caller-specific factories follow, and each builds its own SettingsStarterImpl through
    // this primary definition.
    factory<SettingsStarter> { SettingsStarterImpl() }
    // Main screen entry: resolves SettingsStarter and casts.
    factory<SettingsFromMainStarter> {
      get<SettingsStarter>() as SettingsFromMainStarter
    }
    // Registration entry: same delegation and the same runtime cast check.
    factory<SettingsFromRegistrationStarter> {
      get<SettingsStarter>() as SettingsFromRegistrationStarter
    }
    // Deeplink entry: same delegation. A missing caller interface on SettingsStarterImpl shows up
    // only here, at request time.
    factory<SettingsFromDeeplinkStarter> {
      get<SettingsStarter>() as SettingsFromDeeplinkStarter
    }
  }

  private fun Module.registerShakerPrizesStarters() {
    // Keyed by the main-screen caller type, and the lambda builds a ShakerPrizesStarter. Requests
    // for the deeplink alias run the same lambda.
    factory<ShakerPrizesFromMainStarter> { ShakerPrizesStarter() } binds arrayOf(
      ShakerPrizesFromMainStarter::class,
      ShakerPrizesFromDeeplinkStarter::class
    )
  }

  /**
   * This is one of the few starters with a constructor dependency, so a missing worker definition
   * breaks every story entry type at once, not just one.
   */
  private fun Module.registerStoriesStarter() {
    // storiesWorker is resolved at creation, and all ten caller-facing story types share this one
    // definition, so each gets a new StoriesStarter built with whatever storiesWorker the
    // container returns.
    factory<StoriesStarter> { StoriesStarter(worker = get()) } binds arrayOf(
      StoriesFromCarRentStarter::class,
      StoriesFromCarInfoStarter::class,
      StoriesFromCarsStarter::class,
      StoriesFromRegistrationStarter::class,
      StoriesFromReviewStarter::class,
      StoriesFromAuthStarter::class,
      StoriesFromRegisterB2bStarter::class,
      StoriesFromDeleteAccountStarter::class,
      StoriesFromActionsStarter::class,
      StoriesFromPoiStarter::class
    )
  }

  /**
   * Cars, KYC, drawer and deeplink resolve to a directly constructed SupportStarter.
   */
  private fun Module.registerSupportStarter() {
    factory<SupportStarter> { SupportStarter() } binds arrayOf(
      SupportFromCarsStarter::class,
      SupportFromKycStarter::class,
      SupportFromDrawerStarter::class,
      SupportFromDeeplinkStarter::class
    )
  }

  /**
   * Car info is the only caller type. TransitZonesStarter is both the key and the concrete class.
   */
  private fun Module.registerTransitZonesStarter() {
    factory<TransitZonesStarter> { TransitZonesStarter() } binds arrayOf(
      TransitZonesFromCarInfoStarter::class
    )
  }
}
