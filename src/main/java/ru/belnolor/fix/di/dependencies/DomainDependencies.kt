/*
 * Registers the domain parts: the map interactor is one shared singleton, and both mappers are
 * factories, so each injection gets a new mapper.
 */
package ru.belnolor.fix.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import ru.belnolor.fix.data.mapper.FixTariffDataMapper
import ru.belnolor.fix.data.mapper.FixTariffDtoMapper
import ru.belnolor.fix.domain.interactor.FixTariffMapInteractor

internal object DomainDependencies {

    fun Module.inject() = run {
        singleOf(::FixTariffMapInteractor)
        factoryOf(::FixTariffDataMapper)
        factoryOf(::FixTariffDtoMapper)
    }
}
