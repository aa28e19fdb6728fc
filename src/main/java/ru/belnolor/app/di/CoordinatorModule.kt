/*
 * Registers, in Koin, one singleton CoordinatorImpl for each feature navigation path type.
 * buildModule lists the path classes, and the private coordinator helper turns each into a single
 * definition qualified by that class. All definitions share the erased class CoordinatorImpl, so
 * the TypeQualifier is the only thing telling them apart. Anything resolving a coordinator must
 * pass the qualifier built from the same path class to get the matching instance. Adding a feature
 * path means adding one coordinator call here; without it, no coordinator exists for that path.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.core.navigation.CoordinatorImpl
import ru.belnolor.account_delete.navigation.DeleteAccountPath
import ru.belnolor.account_merge.navigation.MergeAccountPath
import ru.belnolor.account_subscriptions.navigation.SubscriptionsPath
import ru.belnolor.agreement.navigation.AgreementPath
import ru.belnolor.packages.navigation.PackagesPath
import ru.belnolor.authorization.navigation.AuthPath
import ru.belnolor.b2b.navigation.RegisterToB2bPath
import ru.belnolor.bank_cards.navigation.bank_cards.BankCardsPath
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.car.navigation.book.CarBookPath
import ru.belnolor.car.navigation.info.CarInfoPath
import ru.belnolor.car.navigation.preview.CarPreviewPath
import ru.belnolor.car.navigation.rent.CarRentPath
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapPath
import ru.belnolor.car.navigation.rent_stop_map.old.RentStopMapPath
import ru.belnolor.car.navigation.ride.CarRidePath
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.navigation.RentPath
import ru.belnolor.challenge_shaker.navigation.ChallengeShakerPath
import ru.belnolor.confirmation.navigation.ConfirmationPath
import ru.belnolor.constructor_tariff.navigation.TariffConstructorPath
import ru.belnolor.debt.navigation.DebtPath
import ru.belnolor.documents.navigation.DocumentsPath
import ru.belnolor.drawer.navigation.DrawerPath
import ru.belnolor.faq.presentation.router.FaqPath
import ru.belnolor.favorites.navigation.FavoritesPath
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gas_stations.navigation.router.GasStationPath
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.kyc.navigation.KycPath
import ru.belnolor.logout.navigation.LogoutPath
import ru.belnolor.maas.navigation.MaasPath
import ru.belnolor.poi.navigation.PoiDetailsPath
import ru.belnolor.poi.navigation.info.PoiInfoPath
import ru.belnolor.poi.navigation.story.PoiStoryPath
import ru.belnolor.profile_rating.navigation.ProfileRatingPath
import ru.belnolor.promocode.presentation.router.PromoCodePath
import ru.belnolor.quiz.navigation.QuizPath
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.rating.navigation.path.RatingInfoPath
import ru.belnolor.rating.navigation.path.RatingPath
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.rent.invoice.navigation.RentInvoicePath
import ru.belnolor.rent_feedback.navigation.RentFeedbackPath
import ru.belnolor.rents_history.navigation.RentsHistoryPath
import ru.belnolor.rents_history.navigation.RideRoutePath
import ru.belnolor.review.navigation.ReviewDamagesPath
import ru.belnolor.review.navigation.ReviewGalleryPath
import ru.belnolor.review.navigation.ReviewPath
import ru.belnolor.search.navigation.DeliSearchPath
import ru.belnolor.search_car.navigation.SearchCarPath
import ru.belnolor.settings.navigation.SettingsPath
import ru.belnolor.splash.navigation.SplashPath
import ru.belnolor.support.navigation.SupportPath
import ru.belnolor.transit.navigation.TransitZonesPath
import ru.belnolor.tutorial.router.TutorialPath
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.wallet.navigation.bonus.WalletBonusPath
import ru.belnolor.wallet.navigation.currency.WalletCurrencyPath
import ru.belnolor.wallet.navigation.promised_payment.PromisedPaymentPath

/**
 * One [CoordinatorImpl] per navigation path of the features: the screens' view models navigate
 * through it as Coordinator and their router plugin collects it as PathDispatcher
 * (CoordinatorDependencies resolves both from the single registered under the path's type). The
 * debug screen registers its own.
 */
object CoordinatorModule {

    /**
     * Builds a new Module on every call. The list holds 64 path classes, each once and sorted by
     * class name, so no definition replaces another. The order has no effect on resolution. Koin
     * creates each single on its first request, not when the module loads.
     */
    fun buildModule(): Module = module {
        coordinator<AgreementPath>()
        coordinator<AuthPath>()
        coordinator<BankCardsPath>()
        coordinator<CameraPath>()
        coordinator<CarBookPath>()
        coordinator<CarInfoPath>()
        coordinator<CarPreviewPath>()
        coordinator<CarRentPath>()
        coordinator<CarRidePath>()
        coordinator<CarsPath>()
        coordinator<ChallengeShakerPath>()
        coordinator<ConfirmationPath>()
        coordinator<DebtPath>()
        coordinator<DeleteAccountPath>()
        coordinator<DeliSearchPath>()
        coordinator<DocumentsPath>()
        coordinator<DrawerPath>()
        coordinator<FaqPath>()
        coordinator<FavoritesPath>()
        coordinator<ForgottenPath>()
        coordinator<GalleryPath>()
        coordinator<GasStationPath>()
        coordinator<HelpdeskPath>()
        coordinator<InfoPath>()
        coordinator<KycPath>()
        coordinator<LogoutPath>()
        coordinator<MaasPath>()
        coordinator<MergeAccountPath>()
        coordinator<OverlayPath>()
        coordinator<PackagesPath>()
        coordinator<PoiDetailsPath>()
        coordinator<PoiInfoPath>()
        coordinator<PoiStoryPath>()
        coordinator<ProfileRatingPath>()
        coordinator<PromisedPaymentPath>()
        coordinator<PromoCodePath>()
        coordinator<QuizPath>()
        coordinator<RadarPath>()
        coordinator<RatingInfoPath>()
        coordinator<RatingPath>()
        coordinator<RegPath>()
        coordinator<RegisterToB2bPath>()
        coordinator<RegistrationCameraPath>()
        coordinator<RentFeedbackPath>()
        coordinator<RentInvoicePath>()
        coordinator<RentPath>()
        coordinator<RentPauseMapPath>()
        coordinator<RentStopMapPath>()
        coordinator<RentsHistoryPath>()
        coordinator<ReviewDamagesPath>()
        coordinator<ReviewGalleryPath>()
        coordinator<ReviewPath>()
        coordinator<RideRoutePath>()
        coordinator<SearchCarPath>()
        coordinator<SettingsPath>()
        coordinator<SplashPath>()
        coordinator<SubscriptionsPath>()
        coordinator<SupportPath>()
        coordinator<TariffConstructorPath>()
        coordinator<TransitZonesPath>()
        coordinator<TutorialPath>()
        coordinator<VaccineCertPath>()
        coordinator<WalletBonusPath>()
        coordinator<WalletCurrencyPath>()
    }

    /**
     * reified lets this inline helper read T::class at each call site, which type erasure would
     * hide in a plain generic function. That one class serves both as the qualifier key and as
     * CoordinatorImpl's type argument. Without the qualifier, all definitions would fall on the
     * same key, CoordinatorImpl, and collide.
     */
    private inline fun <reified T : Any> Module.coordinator() {
        // single keeps one instance per Koin container for each qualifier, so every resolver
        // asking for the same path class receives the same object.
        single(TypeQualifier(T::class)) { CoordinatorImpl<T>() }
    }
}
