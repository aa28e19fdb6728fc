/*
 * Registers the radar duration view model with its three constructor arguments resolved by type;
 * the extension only delegates to the builder.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.radar.di.dependencies.presentation.module.RadarDurationModule
import ru.belnolor.radar.presentation.duration.RadarDurationViewModel

private fun Module.defineRadarDurationBeans() {
    // factory builds a new view model on every request, and the bind lets it also resolve as
    // BaseViewModel.
    factory<RadarDurationViewModel> { RadarDurationViewModel(get(), get(), get()) } bind (BaseViewModel::class)
}

public fun RadarDurationModule.radarDurationKoinModule(): Module {
    return buildRadarDurationKoinModule()
}

public fun buildRadarDurationKoinModule(): Module {
    return module {
        defineRadarDurationBeans()
    }
}
