/*
 * Registers the transit zones router as a Koin singleton, then delegates to
 * CoordinatorDependencies to register coordinator definitions under a TransitZonesPath type
 * qualifier and returns that result.
 */
package ru.belnolor.transit.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.transit.navigation.TransitZonesPath
import ru.belnolor.transit.navigation.TransitZonesRouter
import ru.belnolor.transit.navigation.TransitZonesRouterImpl

object NavigationDependencies {

    fun declareTransitZonesRouter(
        module: Module,
        activity: () -> FragmentActivity,
        overlayContainer: () -> Int
    ): KoinDefinition<*> {
        // The activity and container lambdas run only when the singleton is first created, not
        // when it is declared.
        module.single<TransitZonesRouter> {
            TransitZonesRouterImpl(
                activity = activity(),
                overlayContainer = overlayContainer(),
                bookingConfirmationFragmentBuilder = get()
            )
        }

        // This qualifier must match the one used to resolve Coordinator<TransitZonesPath>, as the
        // view model definition does.
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(TransitZonesPath::class))
    }

}
