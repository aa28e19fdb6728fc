/*
 * Registers the radar setup interactor and validator as Koin singletons. The InteractorModule
 * extension ignores its receiver and delegates to the builder, which wraps the private definitions
 * in module { }, so each call returns a new Module with the same bindings.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.radar.data.interactor.RadarSetupInteractorImpl
import ru.belnolor.radar.data.interactor.RadarSetupValidator
import ru.belnolor.radar.di.dependencies.domain.modulu435.InteractorModule
import ru.belnolor.radar.domain.interactor.RadarDurationChangeObserver
import ru.belnolor.radar.domain.interactor.RadarDurationChangePublisher
import ru.belnolor.radar.domain.interactor.RadarSetupInteractor
import ru.belnolor.radar.domain.interactor.RadarStartDateChangeObserver
import ru.belnolor.radar.domain.interactor.RadarStartDateChangePublisher

private fun Module.defineInteractorBeans() {
    // The one shared instance also resolves for each of the five bound interfaces, so publishers
    // and observers injected by those types share its state.
    single<RadarSetupInteractorImpl> { RadarSetupInteractorImpl(get()) } binds (arrayOf(RadarSetupInteractor::class, RadarStartDateChangeObserver::class, RadarStartDateChangePublisher::class, RadarDurationChangePublisher::class, RadarDurationChangeObserver::class))
    single<RadarSetupValidator> { RadarSetupValidator(get(), get(), get(), get(), get()) }
}

public fun InteractorModule.interactorKoinModule(): Module {
    return buildInteractorKoinModule()
}

public fun buildInteractorKoinModule(): Module {
    return module {
        defineInteractorBeans()
    }
}
