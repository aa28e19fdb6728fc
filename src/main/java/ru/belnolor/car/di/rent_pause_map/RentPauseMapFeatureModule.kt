/*
 * Assembles the rent pause map Koin module. buildModule creates the module, then registers the
 * presentation definitions first and the router with its coordinator dependencies second, passing
 * the activity supplier through unevaluated.
 */
package ru.belnolor.car.di.rent_pause_map

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.car.di.rent_pause_map.dependencies.NavigationDependencies
import ru.belnolor.car.di.rent_pause_map.dependencies.PresentationDependencies

@StabilityInferred(parameters = 0)
internal object RentPauseMapFeatureModule {

    private fun registerDefinitions(
        activity: () -> FragmentActivity,
        module: Module,
    ): Unit = with(module) {
        PresentationDependencies.registerDefinitions(module)
        // The activity lambda is forwarded as-is, so the activity is obtained only when the router
        // is resolved.
        NavigationDependencies.registerRentPauseMapRouter(module, activity)
    }

    fun buildModule(activity: () -> FragmentActivity) = module {
        registerDefinitions(activity, module = this)
    }

}
