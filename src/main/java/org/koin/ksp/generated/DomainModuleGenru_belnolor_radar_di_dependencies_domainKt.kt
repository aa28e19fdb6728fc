/*
 * Assembles the radar domain Koin module without definitions of its own. It only includes the
 * analytics, repository, interactor and mapper modules that their extension functions produce.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.radar.di.dependencies.domain.DomainModule
import ru.belnolor.radar.di.dependencies.domain.modulu435.AnalyticsModule
import ru.belnolor.radar.di.dependencies.domain.modulu435.InteractorModule
import ru.belnolor.radar.di.dependencies.domain.modulu435.MapperModule
import ru.belnolor.radar.di.dependencies.domain.modulu435.RepositoryModule

/**
 * Koin module Module for DomainModule
 */
fun DomainModule.radarDomainModuleOf(): Module = createRadarDomainModule()
    
fun createRadarDomainModule(): Module = module(createdAtStart=false) {
    registerRadarDomainModules(this)
}
    
private fun registerRadarDomainModules(module : Module) {
    module.apply {
        // Each call creates a new holder instance and builds a fresh Module from it. includes
        // makes their definitions load together with this module.
        includes(
            AnalyticsModule().radarAnalyticsModuleOf(),
            RepositoryModule().getRepositoryModule(),
            InteractorModule().interactorKoinModule(),
            MapperModule().mapperKoinModule()
        )
    }
}
