/*
 * Registers the Koin definitions for the two package mappers. Other modules can then resolve
 * ClientPackageMapper and PackageEntityMapper by interface.
 */
package ru.belnolor.packages.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.packages.data.mapper.ClientPackageMapperImpl
import ru.belnolor.packages.data.mapper.PackageEntityMapperImpl
import ru.belnolor.packages.domain.mapper.ClientPackageMapper
import ru.belnolor.packages.domain.mapper.PackageEntityMapper

object PackagesFeatureApiModule {

    /**
     * The getter builds a fresh Module on each access, not a cached one.
     */
    val module: Module
        get() = module { declareDefinitions(this) }

    private fun declareDefinitions(module: Module) {
        with(module) {
            // With factory, each request gets a new mapper instance, and each of those resolves
            // its own PackageEntityMapper.
            factory<ClientPackageMapper> {
                ClientPackageMapperImpl(
                    packageEntityMapper = get(),
                )
            }
            // Gson is not declared here, so another loaded module must provide it, or resolution
            // fails.
            factory<PackageEntityMapper> { PackageEntityMapperImpl(gson = get()) }
        }
    }
}
