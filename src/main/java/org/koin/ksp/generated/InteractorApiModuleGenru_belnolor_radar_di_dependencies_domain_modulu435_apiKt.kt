/*
 * Provides the radar interactor API as a Koin module with one singleton, RadarInteractorImpl,
 * which is also exposed under the RadarInteractor interface.
 */
package org.koin.ksp.generated

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.radar.data.interactor.api.RadarInteractorImpl
import ru.belnolor.radar.di.dependencies.domain.modulu435.api.InteractorApiModule
import ru.belnolor.radar.domain.interactor.api.RadarInteractor

/**
 * Koin module Module for InteractorApiModule
 */
fun InteractorApiModule.radarInteractorApiModuleOf(): Module = createRadarInteractorApiModule()
    
fun createRadarInteractorApiModule(): Module = module(createdAtStart=false) {
    registerRadarInteractorDefinitions(this)
}
    
private fun registerRadarInteractorDefinitions(module : Module) {
    // All six constructor arguments are looked up by type when the singleton is first requested,
    // so each of those types needs a definition in some loaded module.
    val radarInteractorDefinition: Definition<RadarInteractorImpl> = {
        RadarInteractorImpl(get(),get(),get(),get(),get(),get())
    }
    module.single(definition = radarInteractorDefinition) bind RadarInteractor::class
}
