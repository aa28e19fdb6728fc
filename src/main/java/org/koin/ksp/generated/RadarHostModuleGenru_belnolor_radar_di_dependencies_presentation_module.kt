package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.radar.di.dependencies.presentation.module.RadarHostModule
import ru.belnolor.radar.navigation.RadarStartParams
import ru.belnolor.radar.presentation.RadarHostViewModel

private fun Module.defineRadarHostBeans() {
    // The start params are the first injected parameter; the coordinator is the one qualified by the radar path.
    factory<RadarHostViewModel> { (params: RadarStartParams) -> RadarHostViewModel(params, get(StringQualifier("ru.belnolor.radar.navigation.RadarPath")), get(), get()) } bind (BaseViewModel::class)
}

public fun RadarHostModule.radarHostKoinModule(): Module {
    return buildRadarHostKoinModule()
}

public fun buildRadarHostKoinModule(): Module {
    return module {
        defineRadarHostBeans()
    }
}
