/*
 * Registers the car info router in Koin, then adds coordinator definitions for the car info path
 * to the same module. The public registerCarInfoRouter enters the module with `with` and calls a
 * private extension overload that declares the router as a single. As a result, the router and its
 * fourteen resolved collaborators are built once per container, on the first request.
 */
package ru.belnolor.car.di.info.dependencies

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.navigation.actions.StoriesFromCarInfoStarter
import ru.belnolor.car.navigation.info.CarInfoPath
import ru.belnolor.car.navigation.info.CarInfoRouter
import ru.belnolor.car.navigation.info.CarInfoRouterImpl
import ru.belnolor.car.navigation.info.builder.AddressSearchFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.builder.BookingConfirmationFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.builder.SearchCarFromCarInfoBuilder
import ru.belnolor.car.navigation.info.builder.TariffConstructorFromCarFragmentBuilder
import ru.belnolor.car.navigation.info.starter.FavoritesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.FixAddressSelectFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.PackagesFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.RatingInfoFromCarInfoStarter
import ru.belnolor.car.navigation.info.starter.TransitZonesFromCarInfoStarter
import ru.belnolor.constructor_booking.navigation.ConstructorBookingRouter
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.customers.navigation.CustomersFeatureRouter
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.insurance.navigation.InsuranceFeatureRouter

internal object NavigationDependencies {

    @Suppress("LongParameterList", "UNUSED")
    private fun Module.registerCarInfoRouter(fragmentHost: () -> FragmentHost) = apply {
        // This block runs only on the first resolution, so fragmentHost() is invoked then rather
        // than at registration. The host must therefore be available by the time the router is
        // first requested, and later requests reuse that router along with the host it captured.
        single<CarInfoRouter> {
            CarInfoRouterImpl(
                fragmentHost = fragmentHost(),
                ratingInfoFromCarInfoStarter = get<RatingInfoFromCarInfoStarter>(),
                bookingConfirmationFromCarFragmentBuilder = get<BookingConfirmationFromCarFragmentBuilder>(),
                constructorFromCarFragmentBuilder = get<TariffConstructorFromCarFragmentBuilder>(),
                addressSearchFromCarFragmentBuilder = get<AddressSearchFromCarFragmentBuilder>(),
                fixAddressSelectFromCarInfoStarter = get<FixAddressSelectFromCarInfoStarter>(),
                transitZonesFromCarInfoStarter = get<TransitZonesFromCarInfoStarter>(),
                favoritesFromCarInfoStarter = get<FavoritesFromCarInfoStarter>(),
                packagesFromCarInfoStarter = get<PackagesFromCarInfoStarter>(),
                storiesFromCarInfoStarter = get<StoriesFromCarInfoStarter>(),
                detailsFeatureRouter = get<DetailsFeatureRouter>(),
                constructorBookingRouter = get<ConstructorBookingRouter>(),
                insuranceFeatureRouter = get<InsuranceFeatureRouter>(),
                customersFeatureRouter = get<CustomersFeatureRouter>(),
                searchCarBuilder = get<SearchCarFromCarInfoBuilder>()
            )
        }
    }

    /**
     * The module is taken as an explicit argument so callers outside this object can use the
     * function. Inside with(module), the one-argument call below resolves to the private extension
     * overload with module as its receiver, not back to this function.
     */
    fun registerCarInfoRouter(module: Module, fragmentHost: () -> FragmentHost) = with(module) {
        registerCarInfoRouter(fragmentHost)
        // Koin uses the TypeQualifier built from CarInfoPath to tell apart definitions of the same
        // type, so the coordinator dependencies added here are keyed to this path.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(CarInfoPath::class))
    }

}
