/*
 * Registers the builder objects that routers use to create other screens. Each builder is
 * published under the navigation interfaces of the feature modules that need it. createModule
 * collects the definitions through one private Module extension per screen, all called in turn by
 * registerAll. Their order only sets declaration order, because Koin runs a definition's lambda
 * only when its type is requested. Most entries use factory, so every lookup creates a new
 * builder. Tutorial, drawer, rent feedback, radar, documents, tariff payment period, review
 * damages and SberPay use single, so one lazily created instance answers every type bound to it.
 */
package ru.belnolor.app.di

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

import ru.belnolor.app.builders.AddressSearchBuilder
import ru.belnolor.app.builders.AgreementBuilder
import ru.belnolor.app.builders.BookingConfirmationFragmentBuilder
import ru.belnolor.app.builders.CarBookFragmentBuilder
import ru.belnolor.app.builders.CarInfoFragmentBuilder
import ru.belnolor.app.builders.CarPreviewFragmentBuilder
import ru.belnolor.app.builders.CarRideFragmentBuilder
import ru.belnolor.app.builders.CarsFragmentBuilder
import ru.belnolor.app.builders.ChallengeShakerFragmentBuilder
import ru.belnolor.app.builders.ChallengeShakerWidgetBuilder
import ru.belnolor.app.builders.DebtsFragmentBuilder
import ru.belnolor.app.builders.DeliSearchFragmentBuilder
import ru.belnolor.app.builders.DocumentsBuilder
import ru.belnolor.app.builders.DrawerFragmentBuilder
import ru.belnolor.app.builders.FiltersWidgetBuilder
import ru.belnolor.app.builders.ForgottenFragmentBuilder
import ru.belnolor.app.builders.GalleryFragmentBuilder
import ru.belnolor.app.builders.InputSheetBuilder
import ru.belnolor.app.builders.MaasFragmentBuilder
import ru.belnolor.app.builders.MarketingHintWidgetBuilder
import ru.belnolor.app.builders.PoiDetailsFragmentBuilder
import ru.belnolor.app.builders.PoiInfoFragmentBuilder
import ru.belnolor.app.builders.PoiStoryFragmentBuilder
import ru.belnolor.app.builders.ProfileRatinFragmentBuilder
import ru.belnolor.app.builders.ProlongConfirmationFragmentBuilder
import ru.belnolor.app.builders.ProlongConstructorFragmentBuilder
import ru.belnolor.app.builders.RadarBuilder
import ru.belnolor.app.builders.RentFeedbackBuilder
import ru.belnolor.app.builders.RentInvoiceBuilder
import ru.belnolor.app.builders.ReviewDamagesBuilder
import ru.belnolor.app.builders.RestrictionsFragmentBuilder
import ru.belnolor.app.builders.ReviewFragmentBuilder
import ru.belnolor.app.builders.RideMinutesBuilder
import ru.belnolor.app.builders.SberPayFragmentBuilder
import ru.belnolor.app.builders.SearchCarBuilder
import ru.belnolor.app.builders.SplashBuilder
import ru.belnolor.app.builders.TariffConstructorFragmentBuilder
import ru.belnolor.app.builders.TariffPaymentPeriodFragmentBuilder
import ru.belnolor.app.builders.TutorialFragmentBuilder
import ru.belnolor.app.routing.GasStationsFragmentsBuilderImpl
import ru.belnolor.bank_cards.navigation.bank_cards.builder.SberPayFromBankCardsFragmentBuilder
import ru.belnolor.car.navigation.info.builder.AddressSearchFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.builder.BookingConfirmationFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.builder.SearchCarFromCarInfoBuilder
import ru.belnolor.car.navigation.info.builder.TariffConstructorFromCarFragmentBuilder
import ru.belnolor.car.navigation.preview.builder.SearchCarFromCarPreviewBuilder
import ru.belnolor.car.navigation.rent.builder.ReviewDamagesFromCarRentBuilder
import ru.belnolor.car.navigation.rent.builder.SearchCarFromCarRentBuilder
import ru.belnolor.car.navigation.ride.builder.ProlongConfirmationFromCarRideBuilder
import ru.belnolor.car.navigation.ride.builder.ProlongConstructorFromCarRideBuilder
import ru.belnolor.car.navigation.ride.builder.RestrictionsFromCarRideBuilder
import ru.belnolor.car.navigation.book.builder.RestrictionsFromCarBookBuilder
import ru.belnolor.car.navigation.rent_stop_map.builder.RestrictionsFromRentStopMapBuilder
import ru.belnolor.confirmation.navigation.builder.RestrictionsFromConfirmationBuilder
import ru.belnolor.cars.navigation.builder.AddressSearchFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarInfoFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarPreviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarReviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarRideFromCarsBuilder
import ru.belnolor.cars.navigation.builder.ChallengeShakerFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.ChallengeShakerWidgetFromCarsBuilder
import ru.belnolor.cars.navigation.builder.DebtsFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.FiltersFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.FiltersWidgetFromCarsBuilder
import ru.belnolor.cars.navigation.builder.GasStationsFromCarsBuilder
import ru.belnolor.cars.navigation.builder.MaasFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.MarketingHintWidgetFromCarsBuilder
import ru.belnolor.cars.navigation.builder.PoiDetailsFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.PoiInfoFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.PoiStoryFromCarsBuilder
import ru.belnolor.cars.navigation.builder.ProfileRatingFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.RentFeedbackFromCarsBuilder
import ru.belnolor.cars.navigation.builder.RentInvoiceFromCarsBuilder
import ru.belnolor.cars.navigation.builder.SearchCarFromCarsBuilder
import ru.belnolor.cars.navigation.builder.TutorialFragmentFromCarsBuilder
import ru.belnolor.constructor_tariff.navigation.builder.TariffPaymentPeriodFromConstructorBuilder
import ru.belnolor.drawer.navigation.builder.RideMinutesFromDrawerFragmentBuilder
import ru.belnolor.favorites.navigation.builders.InputSheetFromFavoritesBuilder
import ru.belnolor.fix.navigation.builder.BookingConfirmationFromFixFragmentBuilder
import ru.belnolor.maas.navigation.BookingConfirmationFromMaasBuilder
import ru.belnolor.main.navigation.builder.CarsFragmentFromMainBuilder
import ru.belnolor.main.navigation.builder.DrawerFragmentFromMainBuilder
import ru.belnolor.main.navigation.builder.RideMinutesFromMainBuilder
import ru.belnolor.main.navigation.builder.SplashFromMainBuilder
import ru.belnolor.registration.navigation.builder.AgreementFromRegistrationFragmentBuilder
import ru.belnolor.registration.navigation.builder.SberPayFromRegistrationFragmentBuilder
import ru.belnolor.rent.invoice.navigation.builder.ForgottenFromRentInvoiceFragmentBuilder
import ru.belnolor.rents_history.navigation.builder.ForgottenFromRentsHistoryFragmentBuilder
import ru.belnolor.review.navigation.builder.ReviewDamagesFromReviewBuilder
import ru.belnolor.review_comment.navigation.builder.InputSheetFromReviewCommentBuilder
import ru.belnolor.search.navigation.builder.RadarFromSearchBuilder
import ru.belnolor.search_car.navigation.GalleryFromSearchCarBuilder
import ru.belnolor.settings.navigation.builder.DocumentsFromSettingsBuilder
import ru.belnolor.transit.navigation.builder.BookingConfirmationFromTransitZonesFragmentBuilder

/**
 * Holds no state; createModule is its only public entry point.
 */
object BuildersModule {

    /**
     * Each call builds a new Module object with the full set of definitions below, but
     * instantiates nothing; builders appear only when a consumer resolves one of the registered
     * types.
     */
    fun createModule() = module {
        registerAll()
    }

    /**
     * The receiver is the module under construction, so every register call adds definitions to it
     * directly. A register function that is written but not called here leaves its interfaces
     * without a definition, and this shows only when a router first asks for them.
     */
    private fun Module.registerAll() {
        registerDeliSearchFragment()
        registerReviewFragment()
        registerTariffConstructor()
        registerProlongConstructorFragment()
        registerBookingConfirmation()
        registerProlongConfirmationFragment()
        registerCarInfo()
        registerCarPreview()
        registerCarBook()
        registerCarRide()
        registerMaasFragment()
        registerAddressSearch()
        registerInputSheet()
        registerGasStations()
        registerChallengeShaker()
        registerCarsFragment()
        registerPoiDetailsFragment()
        registerFiltersWidget()
        registerRentInvoice()
        registerTutorialFragment()
        registerDrawerFragment()
        registerRentFeedback()
        registerRadar()
        registerDocuments()
        registerTariffPaymentPeriod()
        registerReviewDamages()
        registerRestrictions()
        registerMarketingHintWidget()
        registerAgreement()
        registerSearchCar()
        registerSplash()
        registerForgottenFragment()
        registerRideMinutes()
        registerSberPay()
        registerDebtsFragment()
        registerProfileRatingFragment()
        registerGalleryFragment()
    }

    private fun Module.registerDeliSearchFragment() {
        // The type argument sets the primary key. bind adds FiltersFragmentFromCarsBuilder as a
        // second key for the same definition, so the cars feature's request for its filters screen
        // gets a fresh DeliSearchFragmentBuilder. Resolving by the bound type casts the created
        // object, so DeliSearchFragmentBuilder has to implement that interface.
        factory<DeliSearchFragmentBuilder> { DeliSearchFragmentBuilder() } bind FiltersFragmentFromCarsBuilder::class
    }

    private fun Module.registerReviewFragment() {
        // Cars asks for CarReviewFromCarsBuilder and receives a new ReviewFragmentBuilder on each
        // request.
        factory<ReviewFragmentBuilder> { ReviewFragmentBuilder() } bind CarReviewFromCarsBuilder::class
    }

    private fun Module.registerTariffConstructor() {
        // Here the primary key is the car feature's own interface and no bind follows. Only
        // TariffConstructorFromCarFragmentBuilder resolves, and a lookup by
        // TariffConstructorFragmentBuilder itself finds no definition in this module.
        factory<TariffConstructorFromCarFragmentBuilder> { TariffConstructorFragmentBuilder() }
    }

    private fun Module.registerProlongConstructorFragment() {
        // The car ride feature reaches the prolong constructor only through its own interface;
        // every request yields a new instance.
        factory<ProlongConstructorFragmentBuilder> { ProlongConstructorFragmentBuilder() } bind ProlongConstructorFromCarRideBuilder::class
    }

    private fun Module.registerBookingConfirmation() {
        // binds attaches all four feature interfaces to one factory. Example: the maas router asks
        // for BookingConfirmationFromMaasBuilder and the transit zones router asks for
        // BookingConfirmationFromTransitZonesFragmentBuilder. Each request runs the lambda, giving
        // two separate BookingConfirmationFragmentBuilder objects. The array lists classes without
        // a compile-time tie to the created type, so each entry must be an interface the builder
        // really implements.
        factory<BookingConfirmationFragmentBuilder> { BookingConfirmationFragmentBuilder() } binds arrayOf(
            BookingConfirmationFromCarFragmentBuilder::class,
            BookingConfirmationFromFixFragmentBuilder::class,
            BookingConfirmationFromMaasBuilder::class,
            BookingConfirmationFromTransitZonesFragmentBuilder::class
        )
    }

    private fun Module.registerProlongConfirmationFragment() {
        factory<ProlongConfirmationFragmentBuilder> { ProlongConfirmationFragmentBuilder() } bind ProlongConfirmationFromCarRideBuilder::class
    }

    private fun Module.registerCarInfo() {
        factory<CarInfoFragmentBuilder> { CarInfoFragmentBuilder() } bind CarInfoFromCarsBuilder::class
    }

    private fun Module.registerCarPreview() {
        factory<CarPreviewFragmentBuilder> { CarPreviewFragmentBuilder() } bind CarPreviewFromCarsBuilder::class
    }

    private fun Module.registerCarBook() {
        factory<CarBookFragmentBuilder> { CarBookFragmentBuilder() } bind CarBookFromCarsBuilder::class
    }

    private fun Module.registerCarRide() {
        factory<CarRideFragmentBuilder> { CarRideFragmentBuilder() } bind CarRideFromCarsBuilder::class
    }

    private fun Module.registerMaasFragment() {
        factory<MaasFragmentBuilder> { MaasFragmentBuilder() } bind MaasFromCarsFragmentBuilder::class
    }

    private fun Module.registerAddressSearch() {
        // Both the single-car screen and the cars list open address search through their own
        // interface, and either key yields a new AddressSearchBuilder.
        factory<AddressSearchBuilder> { AddressSearchBuilder() } binds arrayOf(
            AddressSearchFromCarFragmentBuilder::class,
            AddressSearchFromCarsFragmentBuilder::class
        )
    }

    private fun Module.registerInputSheet() {
        // Favorites and the review comment screen reach the same kind of input sheet builder under
        // separate keys, each getting its own instance.
        factory<InputSheetBuilder> { InputSheetBuilder() } binds arrayOf(
            InputSheetFromFavoritesBuilder::class,
            InputSheetFromReviewCommentBuilder::class,
        )
    }

    private fun Module.registerGasStations() {
        // The implementation class itself is the primary key, and the cars feature's gas stations
        // interface is bound to it.
        factory<GasStationsFragmentsBuilderImpl> { GasStationsFragmentsBuilderImpl() } bind GasStationsFromCarsBuilder::class
    }

    private fun Module.registerChallengeShaker() {
        // Widget and fragment are separate definitions with separate keys, so cars can request
        // either one on its own; each lookup creates a fresh object.
        factory<ChallengeShakerWidgetBuilder> { ChallengeShakerWidgetBuilder() } bind ChallengeShakerWidgetFromCarsBuilder::class
        factory<ChallengeShakerFragmentBuilder> { ChallengeShakerFragmentBuilder() } bind ChallengeShakerFragmentFromCarsBuilder::class
    }

    private fun Module.registerCarsFragment() {
        // The main feature reaches the cars screen through CarsFragmentFromMainBuilder.
        factory<CarsFragmentBuilder> { CarsFragmentBuilder() } bind CarsFragmentFromMainBuilder::class
    }

    private fun Module.registerPoiDetailsFragment() {
        // The details builder is keyed by its own class and by the cars interface.
        factory<PoiDetailsFragmentBuilder> { PoiDetailsFragmentBuilder() } bind PoiDetailsFromCarsFragmentBuilder::class
        // The POI story and info sheets: no cars path opens them yet (the map's POI tap opens the details).
        factory<PoiStoryFromCarsBuilder> { PoiStoryFragmentBuilder() }
        factory<PoiInfoFromCarsFragmentBuilder> { PoiInfoFragmentBuilder() }
    }

    private fun Module.registerFiltersWidget() {
        factory<FiltersWidgetBuilder> { FiltersWidgetBuilder() } bind FiltersWidgetFromCarsBuilder::class
    }

    private fun Module.registerRentInvoice() {
        factory<RentInvoiceBuilder> { RentInvoiceBuilder() } bind RentInvoiceFromCarsBuilder::class
    }

    private fun Module.registerTutorialFragment() {
        // single creates one TutorialFragmentBuilder on first request and returns it afterwards,
        // both for its own class and for TutorialFragmentFromCarsBuilder. Any state it holds is
        // therefore shared by every caller for the life of the Koin context.
        single<TutorialFragmentBuilder> { TutorialFragmentBuilder() } bind TutorialFragmentFromCarsBuilder::class
    }

    private fun Module.registerDrawerFragment() {
        // The main feature's drawer interface resolves to the same shared instance as
        // DrawerFragmentBuilder.
        single<DrawerFragmentBuilder> { DrawerFragmentBuilder() } bind DrawerFragmentFromMainBuilder::class
    }

    private fun Module.registerRentFeedback() {
        single<RentFeedbackBuilder> { RentFeedbackBuilder() } bind RentFeedbackFromCarsBuilder::class
    }

    private fun Module.registerRadar() {
        // Search's radar interface and RadarBuilder share one lazily created instance.
        single<RadarBuilder> { RadarBuilder() } bind RadarFromSearchBuilder::class
    }

    private fun Module.registerDocuments() {
        // Settings and any consumer of DocumentsBuilder receive the same single instance.
        single<DocumentsBuilder> { DocumentsBuilder() } binds arrayOf(
            DocumentsBuilder::class,
            DocumentsFromSettingsBuilder::class,
        )
    }

    private fun Module.registerTariffPaymentPeriod() {
        // The tariff constructor reaches the payment period screen through its own interface and
        // shares the one instance created on first use.
        single<TariffPaymentPeriodFragmentBuilder> { TariffPaymentPeriodFragmentBuilder() } bind TariffPaymentPeriodFromConstructorBuilder::class
    }

    /**
     * With no type argument, the primary key is inferred from the lambda as
     * RestrictionsFragmentBuilder. The bound interfaces come from confirmation, car ride, rent
     * stop map and car book. Unlike the singles around it, every lookup by any of them produces a
     * new builder.
     */
    private fun Module.registerRestrictions() {
        // The rent stop map's router asks for RestrictionsFromRentStopMapBuilder; one builder serves all four.
        factory { RestrictionsFragmentBuilder() } binds arrayOf(
            RestrictionsFromConfirmationBuilder::class,
            RestrictionsFromCarRideBuilder::class,
            RestrictionsFromRentStopMapBuilder::class,
            RestrictionsFromCarBookBuilder::class
        )
    }

    private fun Module.registerReviewDamages() {
        // Review and car rent both receive the one shared ReviewDamagesBuilder, created by
        // whichever of them asks first.
        single<ReviewDamagesBuilder> { ReviewDamagesBuilder() } binds arrayOf(
            ReviewDamagesFromReviewBuilder::class,
            ReviewDamagesFromCarRentBuilder::class
        )
    }

    private fun Module.registerMarketingHintWidget() {
        // Cars asks for the marketing hint widget by its own interface and gets a new builder each
        // time.
        factory<MarketingHintWidgetBuilder> { MarketingHintWidgetBuilder() } bind MarketingHintWidgetFromCarsBuilder::class
    }

    private fun Module.registerAgreement() {
        // Registration opens the agreement screen through its interface, with a fresh builder per
        // request.
        factory<AgreementBuilder> { AgreementBuilder() } bind AgreementFromRegistrationFragmentBuilder::class
    }

    private fun Module.registerSearchCar() {
        // Four entry points, the cars list, car info, car rent and car preview, each get a fresh
        // SearchCarBuilder through their own interface.
        factory<SearchCarBuilder> { SearchCarBuilder() } binds arrayOf(
            SearchCarFromCarsBuilder::class,
            SearchCarFromCarInfoBuilder::class,
            SearchCarFromCarRentBuilder::class,
            SearchCarFromCarPreviewBuilder::class,
        )
    }

    private fun Module.registerSplash() {
        // The main feature reaches the splash screen through SplashFromMainBuilder.
        factory<SplashBuilder> { SplashBuilder() } bind SplashFromMainBuilder::class
    }

    private fun Module.registerForgottenFragment() {
        // Rent invoice and rents history each reach the forgotten items screen by their own key.
        factory<ForgottenFragmentBuilder> { ForgottenFragmentBuilder() } binds arrayOf(
            ForgottenFromRentInvoiceFragmentBuilder::class,
            ForgottenFromRentsHistoryFragmentBuilder::class
        )
    }

    private fun Module.registerRideMinutes() {
        // Drawer and main both open ride minutes, and each request makes a new builder.
        factory<RideMinutesBuilder> { RideMinutesBuilder() } binds arrayOf(
            RideMinutesFromDrawerFragmentBuilder::class,
            RideMinutesFromMainBuilder::class,
        )
    }

    private fun Module.registerSberPay() {
        // Example: bank cards asks for SberPayFromBankCardsFragmentBuilder first, which creates
        // the single SberPayFragmentBuilder. A later request from registration through
        // SberPayFromRegistrationFragmentBuilder returns that same object.
        single<SberPayFragmentBuilder> { SberPayFragmentBuilder() } binds arrayOf(
            SberPayFromBankCardsFragmentBuilder::class,
            SberPayFromRegistrationFragmentBuilder::class
        )
    }

    private fun Module.registerDebtsFragment() {
        // Cars resolves its debts interface to a new DebtsFragmentBuilder on every request.
        factory<DebtsFragmentBuilder> { DebtsFragmentBuilder() } bind DebtsFragmentFromCarsBuilder::class
    }

    private fun Module.registerProfileRatingFragment() {
        // Cars requests the profile rating screen through its interface and gets a new
        // ProfileRatinFragmentBuilder each time.
        factory<ProfileRatinFragmentBuilder> { ProfileRatinFragmentBuilder() } bind ProfileRatingFragmentFromCarsBuilder::class
    }

    private fun Module.registerGalleryFragment() {
        // Search car opens the gallery through GalleryFromSearchCarBuilder. This is registered
        // last in registerAll, but its place there does not change how it resolves.
        factory<GalleryFragmentBuilder> { GalleryFragmentBuilder() } bind GalleryFromSearchCarBuilder::class
    }

}
