/*
 * Wraps the fuels presentation definitions: the builder creates a module that includes
 * FuelsPresentationModule's module, and the PresentationModule extension ignores its receiver and
 * delegates to it.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.fuel_station.di.dependencies.PresentationModule
import ru.belnolor.fuel_station.di.dependencies.fuels.FuelsPresentationModule

private fun Module.defineFuelPresentationBeans() {
    includes(FuelsPresentationModule().fuelsPresentationModuleOf())
}

public fun PresentationModule.fuelPresentationKoinModule(): Module {
    return buildFuelPresentationKoinModule()
}

public fun buildFuelPresentationKoinModule(): Module {
    return module {
        defineFuelPresentationBeans()
    }
}
