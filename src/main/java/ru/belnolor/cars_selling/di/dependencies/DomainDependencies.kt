/*
 * Registers the data-layer definitions: a Retrofit-created CarsSellingApi, the repository and its
 * DTO mapper.
 */
package ru.belnolor.cars_selling.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.cars_selling.data.api.CarsSellingApi
import ru.belnolor.cars_selling.data.mapper.CarsSellingDtoMapper
import ru.belnolor.cars_selling.data.repo.CarsSellingRepo
import ru.belnolor.components.data.mapper.ButtonDtoMapper

object DomainDependencies {

    fun Module.registerDefinitions(): KoinDefinition<CarsSellingDtoMapper> {
        // Declared as single, so the Retrofit proxy is created once; Retrofit itself must be
        // defined elsewhere in the graph.
        single<CarsSellingApi> {
            get<Retrofit>().create(CarsSellingApi::class.java)
        }
        // Declared as factory, so every injection gets a new repository, though each one reuses
        // the single API instance.
        factory<CarsSellingRepo> {
            CarsSellingRepo(
                api = get<CarsSellingApi>(),
                dtoMapper = get<CarsSellingDtoMapper>()
            )
        }
        return factory<CarsSellingDtoMapper> {
            CarsSellingDtoMapper(
                buttonMapper = get<ButtonDtoMapper>()
            )
        }
    }
}
