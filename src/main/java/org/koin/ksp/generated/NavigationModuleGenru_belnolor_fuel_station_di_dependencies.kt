/*
 * Builds a Koin module for fuel station navigation whose definition block is blank, so loading the
 * module returned by the extension or the builder adds no bindings.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.fuel_station.di.dependencies.NavigationModule

// This module declares no definitions.
private fun Module.defineNavigationBeans() {
}

public fun NavigationModule.navigationKoinModule(): Module {
    return buildFuelStationNavigationKoinModule()
}

public fun buildFuelStationNavigationKoinModule(): Module {
    return module {
        defineNavigationBeans()
    }
}
