/*
 * Registers the cars screen's navigation routers into a Koin module. registerRouters adds three
 * singletons, the cars, rent and overlay routers. All three share one parent fragment, but each
 * has its own container id and is built from screen builders, starters and other feature routers
 * already registered in Koin. It then registers coordinator dependencies once per path type, each
 * under its own type qualifier. The parent fragment and container ids are passed as lambdas, so
 * they are read only when a router is first resolved.
 */
package ru.belnolor.cars.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.cars.navigation.CarsPath
import ru.belnolor.cars.navigation.CarsRouter
import ru.belnolor.cars.navigation.CarsRouterImpl
import ru.belnolor.cars.navigation.OverlayPath
import ru.belnolor.cars.navigation.OverlayRouter
import ru.belnolor.cars.navigation.OverlayRouterImpl
import ru.belnolor.cars.navigation.RentPath
import ru.belnolor.cars.navigation.RentRouter
import ru.belnolor.cars.navigation.RentRouterImpl
import ru.belnolor.cars.navigation.builder.AddressSearchFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.CarBookFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarInfoFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarPreviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarReviewFromCarsBuilder
import ru.belnolor.cars.navigation.builder.CarRideFromCarsBuilder
import ru.belnolor.cars.navigation.builder.ChallengeShakerFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.DebtsFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.FiltersFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.GasStationsFromCarsBuilder
import ru.belnolor.cars.navigation.builder.MaasFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.PoiDetailsFromCarsFragmentBuilder
import ru.belnolor.cars.navigation.builder.ProfileRatingFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.builder.RentFeedbackFromCarsBuilder
import ru.belnolor.cars.navigation.builder.RentInvoiceFromCarsBuilder
import ru.belnolor.cars.navigation.builder.SearchCarFromCarsBuilder
import ru.belnolor.cars.navigation.builder.TutorialFragmentFromCarsBuilder
import ru.belnolor.cars.navigation.starter.BonusFromCarsStarter
import ru.belnolor.cars.navigation.starter.EmailConfirmationFromCarsStarter
import ru.belnolor.cars.navigation.starter.RentsHistoryFromCarsStarter
import ru.belnolor.cars.navigation.starter.StoriesFromCarsStarter
import ru.belnolor.cars.navigation.starter.SupportFromCarsStarter
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.customers.navigation.CustomersFeatureRouter
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.web_viewer_api.navigation.DeliWebViewFeatureRouter

/**
 * Holds no state of its own; registerRouters only adds definitions to the module it is given.
 */
object NavigationDependencies {

    /**
     * Call this while building the module. The lambdas are not called here but inside the
     * definitions, so parent() must return the hosting fragment, and the ids must point to its
     * containers, by the time a router is first injected.
     */
    fun registerRouters(
        module: Module,
        parent: () -> Fragment,
        carsContainerId: () -> Int,
        rentContainerId: () -> Int,
        overlayContainerId: () -> Int
    ) = with(module) {
        // single keeps the first instance it creates, so the fragment and container id read at
        // that moment stay in use for as long as this definition lives; a recreated parent
        // fragment is not picked up unless the module is loaded again.
        single<CarsRouter> {
            // Each get resolves from the same Koin container when the router is created. If any of
            // these types has no definition, the failure appears when the router is first
            // requested, not when this module is registered.
            CarsRouterImpl(
                parentFragment = parent(),
                containerId = carsContainerId(),
                carInfoFromCarsBuilder = get<CarInfoFromCarsBuilder>(),
                filtersFragmentFromCarsBuilder = get<FiltersFragmentFromCarsBuilder>(),
                rentsHistoryFromCarsStarter = get<RentsHistoryFromCarsStarter>(),
                challengeShakerFromCarsBuilder = get<ChallengeShakerFragmentFromCarsBuilder>(),
                maasFromCarsFragmentBuilder = get<MaasFromCarsFragmentBuilder>(),
                poiDetailsFromCarsFragmentBuilder = get<PoiDetailsFromCarsFragmentBuilder>(),
                rentFeedbackFromCarsBuilder = get<RentFeedbackFromCarsBuilder>(),
                storiesFromCarsStarter = get<StoriesFromCarsStarter>(),
                carPreviewFromCarsBuilder = get<CarPreviewFromCarsBuilder>(),
                searchCarFromCarsBuilder = get<SearchCarFromCarsBuilder>(),
                addressSearchFromCarsFragmentBuilder = get<AddressSearchFromCarsFragmentBuilder>(),
                supportFromCarsStarter = get<SupportFromCarsStarter>(),
                bonusFromCarsStarter = get<BonusFromCarsStarter>(),
                emailConfirmationFromCarsStarter = get<EmailConfirmationFromCarsStarter>(),
                constructorBookingRouter = get<ConstructorBookingRouter>(),
                detailsFeatureRouter = get<DetailsFeatureRouter>(),
                webViewFeatureRouter = get<DeliWebViewFeatureRouter>(),
                resourceManager = get<ResourceManager>()
            )
        }
        // Shares the parent fragment with the other two routers but places its screens in the
        // container from rentContainerId.
        single<RentRouter> {
            RentRouterImpl(
                parentFragment = parent(),
                containerId = rentContainerId(),
                carBookFromCarsBuilder = get<CarBookFromCarsBuilder>(),
                carReviewFromCarsBuilder = get<CarReviewFromCarsBuilder>(),
                carRideFromCarsBuilder = get<CarRideFromCarsBuilder>(),
                gasStationsFromCarsBuilder = get<GasStationsFromCarsBuilder>()
            )
        }
        // Third router, with its own container from overlayContainerId; besides local builders it
        // depends on another feature's router.
        single<OverlayRouter> {
            OverlayRouterImpl(
                parentFragment = parent(),
                containerId = overlayContainerId(),
                rentInvoiceFromCarsBuilder = get<RentInvoiceFromCarsBuilder>(),
                tutorialFragmentFromCarsBuilder = get<TutorialFragmentFromCarsBuilder>(),
                ratingChangesFragmentFromCarsBuilder = get<ProfileRatingFragmentFromCarsBuilder>(),
                customersFeatureRouter = get<CustomersFeatureRouter>(),
                debtsFragmentFromCarsBuilder = get<DebtsFragmentFromCarsBuilder>()
            )
        }

        // Runs after the three router definitions, once per path type; each named type qualifier
        // gives its call a distinct key, one for each of the three routers above.
        CoordinatorDependencies.registerDependencies(this, named<CarsPath>())
        CoordinatorDependencies.registerDependencies(this, named<RentPath>())
        CoordinatorDependencies.registerDependencies(this, named<OverlayPath>())
    }
}
