/*
 * Registers the rent pause map router, bound to a lazily supplied activity, and coordinator
 * dependencies keyed by the RentPauseMapPath type, which the view model definition later resolves
 * with named<RentPauseMapPath>().
 */
package ru.belnolor.car.di.rent_pause_map.dependencies

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapPath
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapRouter
import ru.belnolor.car.navigation.rent_pause_map.RentPauseMapRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

@StabilityInferred(parameters = 0)
internal object NavigationDependencies {

    fun registerRentPauseMapRouter(
        module: Module,
        activity: () -> FragmentActivity,
    ) = with(module) {
        // activity() is called when the router is first resolved, and the single then keeps that
        // activity for as long as the definition lives.
        single<RentPauseMapRouter> {
            RentPauseMapRouterImpl(
                activity = activity(),
                restrictionsFromRentPauseMapBuilder = get(),
            )
        }
        // named<RentPauseMapPath>() produces this same type qualifier, which is how the view
        // model's coordinator lookup finds these entries.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(RentPauseMapPath::class))
    }

}
