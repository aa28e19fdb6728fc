/*
 * Exposes the photo search's start-params mapper as a Koin singleton for use outside the feature.
 */
package ru.belnolor.search_car.di.photo

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.module
import ru.belnolor.search_car.navigation.SearchCarStartParamsMapper
import ru.belnolor.search_car.navigation.SearchCarStartParamsMapperImpl

object SearchCarByPhotoFeatureApiModule {

    fun createModule(): Module = module { registerMapper(this) }

    private fun registerMapper(module: Module) {
        // singleOf resolves the constructor arguments from the container, and bind lets callers
        // request the interface type.
        module.singleOf(::SearchCarStartParamsMapperImpl) bind SearchCarStartParamsMapper::class
    }
}
