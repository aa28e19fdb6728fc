/*
 * Aggregates the five radar screen modules (duration, search, setup, start, host) into one Koin
 * module; the PresentationModule extension ignores its receiver and returns the builder's result.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.radar.di.dependencies.presentation.PresentationModule
import ru.belnolor.radar.di.dependencies.presentation.module.RadarDurationModule
import ru.belnolor.radar.di.dependencies.presentation.module.RadarHostModule
import ru.belnolor.radar.di.dependencies.presentation.module.RadarSearchModule
import ru.belnolor.radar.di.dependencies.presentation.module.RadarSetupModule
import ru.belnolor.radar.di.dependencies.presentation.module.RadarStartModule

private fun Module.defineRadarPresentationModules() {
    // New holder instances are created on every call, so each aggregate gets its own included
    // module objects, passed to includes in the order listed here.
    includes(RadarDurationModule().radarDurationKoinModule(),RadarSearchModule().getRadarSearchModule(),RadarSetupModule().getRadarSetupModule(),RadarStartModule().getRadarStartModule(),RadarHostModule().radarHostKoinModule())
}

public fun PresentationModule.radarPresentationKoinModule(): Module {
    return buildRadarPresentationKoinModule()
}

public fun buildRadarPresentationKoinModule(): Module {
    return module {
        defineRadarPresentationModules()
    }
}
