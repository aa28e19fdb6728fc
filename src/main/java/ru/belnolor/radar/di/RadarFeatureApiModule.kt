/*
 * Builds one Koin module from the generated interactor and mapper definitions and the network API
 * definition, then adds a single RadarInteractor. That singleton is resolved from
 * RadarInteractorImpl, so a definition for the impl type must be in the container, or the first
 * lookup fails.
 */
package ru.belnolor.radar.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.ksp.generated.mapperApiKoinModule
import org.koin.ksp.generated.radarInteractorApiModuleOf
import ru.belnolor.radar.data.interactor.api.RadarInteractorImpl
import ru.belnolor.radar.di.dependencies.domain.modulu435.NetworkModule
import ru.belnolor.radar.di.dependencies.domain.modulu435.api.InteractorApiModule
import ru.belnolor.radar.di.dependencies.domain.modulu435.api.MapperApiModule
import ru.belnolor.radar.domain.interactor.RadarResultObserver
import ru.belnolor.radar.domain.interactor.RadarResultPublisher
import ru.belnolor.radar.domain.interactor.RadarStatusChecker
import ru.belnolor.radar.domain.interactor.RadarStatusObserver
import ru.belnolor.radar.domain.interactor.RadarStatusPublisher
import ru.belnolor.radar.domain.interactor.api.RadarInteractor

object RadarFeatureApiModule {

    fun createModule(): Module = module {
        includes(
            InteractorApiModule().radarInteractorApiModuleOf(),
            MapperApiModule().mapperApiKoinModule(),
            NetworkModule.createModule()
        )

        // Exposes the interactor under its status/result interfaces as well
        single<RadarInteractor> {
            // The outer single caches this first result, so RadarInteractor and all five bound
            // interfaces share one instance, whatever scope the impl's own definition has.
            get<RadarInteractorImpl>()
        } binds arrayOf(
            RadarStatusPublisher::class,
            RadarStatusObserver::class,
            RadarStatusChecker::class,
            RadarResultObserver::class,
            RadarResultPublisher::class
        )
    }
}
