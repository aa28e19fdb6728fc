/*
 * Declares RadarSetupMapper as a Koin singleton whose one constructor argument is resolved by
 * type; the MapperModule extension ignores its receiver and returns the builder's module.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.radar.data.mapper.RadarSetupMapper
import ru.belnolor.radar.di.dependencies.domain.modulu435.MapperModule

private fun Module.defineMapperBeans() {
    single<RadarSetupMapper> { RadarSetupMapper(get()) }
}

public fun MapperModule.mapperKoinModule(): Module {
    return buildMapperKoinModule()
}

public fun buildMapperKoinModule(): Module {
    return module {
        defineMapperBeans()
    }
}
