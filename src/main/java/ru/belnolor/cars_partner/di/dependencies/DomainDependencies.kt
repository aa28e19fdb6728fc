/*
 * Registers the data layer: an API client that Retrofit creates, a repository over that client,
 * and the mapper the repository needs, which takes the shared module and button mappers.
 */
package ru.belnolor.cars_partner.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.cars_partner.data.api.CarsPartnerApi
import ru.belnolor.cars_partner.data.mapper.PartnersCarsToEntityDtoMapper
import ru.belnolor.cars_partner.data.repo.CarsPartnerRepo
import ru.belnolor.components.data.mapper.ButtonDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper

internal object DomainDependencies {

    fun registerDefinitions(module: Module): KoinDefinition<PartnersCarsToEntityDtoMapper> {
        return with(module) {
            // Declared single, so the Retrofit proxy is created once and shared; a Retrofit
            // instance must be resolvable when it is first requested.
            single<CarsPartnerApi> {
                get<Retrofit>().create(CarsPartnerApi::class.java)
            }

            factory {
                CarsPartnerRepo(
                    get<CarsPartnerApi>(),
                    get<PartnersCarsToEntityDtoMapper>()
                )
            }

            // As the last expression of the with block, this factory is the definition the
            // function returns.
            factory {
                PartnersCarsToEntityDtoMapper(
                    get<ModuleDtoMapper>(),
                    get<ButtonDtoMapper>()
                )
            }
        }
    }
}
