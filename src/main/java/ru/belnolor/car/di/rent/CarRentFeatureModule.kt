/*
 * Builds the car rent feature's Koin module. buildModule creates the module and hands it to
 * registerRentDefinitions, which adds the rent router, the promo header banner manager and
 * coordinator dependencies keyed by CarRentPath. The parent fragment and container id arrive as
 * lambdas, so they are read only when the router is first resolved.
 */
package ru.belnolor.car.di.rent

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.car.domain.interactor.PromoHeaderBannerManagerImpl
import ru.belnolor.car.navigation.rent.CarRentPath
import ru.belnolor.car.navigation.rent.CarRentRouter
import ru.belnolor.car.navigation.rent.CarRentRouterImpl
import ru.belnolor.car.navigation.rent.builder.ReviewDamagesFromCarRentBuilder
import ru.belnolor.car.navigation.rent.builder.SearchCarFromCarRentBuilder
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.details.navigation.DetailsFeatureRouter
import ru.belnolor.promo_banner.domain.manager.PromoHeaderBannerManager

@StabilityInferred(parameters = 0)
public object CarRentFeatureModule {

    private fun registerRentDefinitions(
        parent: () -> Fragment,
        containerId: () -> Int,
        module: Module,
    ): Unit = with(module) {
        // The router is a single, so parent() and containerId() run once, on first resolution.
        // Each get() must find a matching definition in the loaded modules, or resolution fails at
        // that point; the explicit type arguments pick the binding to look up.
        single<CarRentRouter> {
            CarRentRouterImpl(
                parent = parent(),
                containerId = containerId(),
                problemsFromCarRentStarter = get(),
                storiesFromCarRentStarter = get(),
                detailsFeatureRouter = get<DetailsFeatureRouter>(),
                reviewDamagesFromCarRentBuilder = get<ReviewDamagesFromCarRentBuilder>(),
                constructorBookingRouter = get(),
                searchCarFragmentBuilder = get<SearchCarFromCarRentBuilder>(),
                fuelStationFeatureRouter = get(),
            )
        }
        // Bound under the PromoHeaderBannerManager interface, so consumers asking for it receive
        // this implementation with a rent observer from the graph.
        single<PromoHeaderBannerManager> { PromoHeaderBannerManagerImpl(rentObserver = get()) }
        // Coordinator entries are qualified by the CarRentPath type, which keeps them apart from
        // other features' registrations.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(CarRentPath::class))
    }

    /**
     * Each call yields a new Module; the lambdas are captured here, not called.
     */
    fun buildModule(parent: () -> Fragment, containerId: () -> Int): Module = module {
        registerRentDefinitions(parent, containerId, module = this)
    }
}
