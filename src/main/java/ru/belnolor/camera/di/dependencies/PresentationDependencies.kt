/*
 * Registers the presentation-layer objects in a Koin module. The UI data mapper, the toast factory
 * and the onboarding state holder are singletons; the session worker and the animation DTO mapper
 * are rebuilt on each request. The state holder is also bound to the observer and publisher types,
 * so both resolve to one shared instance.
 */
package ru.belnolor.camera.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.binds
import ru.belnolor.camera.data.CameraSessionWorker
import ru.belnolor.camera.domain.interactor.CameraAnimationOnboardingObserver
import ru.belnolor.camera.domain.interactor.CameraAnimationOnboardingPublisher
import ru.belnolor.camera.domain.interactor.CameraAnimationOnboardingStateHolder
import ru.belnolor.camera.domain.mapper.CameraAnimationDtoMapper
import ru.belnolor.camera.presentation.mapper.BaseCameraToastFactory
import ru.belnolor.camera.presentation.mapper.BaseCameraUiDataMapper

object PresentationDependencies {

    fun Module.inject(): KoinDefinition<*> {
        single {
            BaseCameraUiDataMapper(
                resourceManager = get(),
                actionButtonStyleMapper = get()
            )
        }

        single {
            BaseCameraToastFactory(
                resourceManager = get(),
            )
        }

        // A factory gives each consumer its own CameraSessionWorker, so no worker state is shared
        // between them.
        factory {
            CameraSessionWorker()
        }

        factory {
            CameraAnimationDtoMapper(
                fieldSerializer = get()
            )
        }

        // Through binds, injecting either the observer or the publisher returns this same
        // instance, so published onboarding changes reach the observers. The function returns this
        // definition.
        return single {
            CameraAnimationOnboardingStateHolder(
                prefs = get(),
                rentObserver = get()
            )
        }.binds(
            arrayOf(
                CameraAnimationOnboardingObserver::class,
                CameraAnimationOnboardingPublisher::class
            )
        )
    }
}
