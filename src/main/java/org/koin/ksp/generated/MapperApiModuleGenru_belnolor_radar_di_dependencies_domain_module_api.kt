/*
 * Declares the status and start-request mappers as Koin singletons; the MapperApiModule extension
 * and the builder both return a new module with these definitions.
 */
package org.koin.ksp.generated

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.radar.data.mapper.api.RadarStartRequestMapper
import ru.belnolor.radar.data.mapper.api.RadarStatusMapper
import ru.belnolor.radar.di.dependencies.domain.modulu435.api.MapperApiModule

private fun Module.defineMapperApiBeans() {
    single<RadarStatusMapper> { RadarStatusMapper() }
    // get() resolves the constructor argument by its parameter type.
    single<RadarStartRequestMapper> { RadarStartRequestMapper(get()) }
}

public fun MapperApiModule.mapperApiKoinModule(): Module {
    return buildMapperApiKoinModule()
}

public fun buildMapperApiKoinModule(): Module {
    return module {
        defineMapperApiBeans()
    }
}
