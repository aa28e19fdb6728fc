/*
 * Registers the photo-search interactor as a Koin singleton whose constructor arguments are
 * resolved from the container.
 */
package ru.belnolor.search_car.di.photo.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import ru.belnolor.search_car.domain.interactor.SearchCarByPhotoInteractor

internal object DomainDependencies {

    fun register(module: Module) = with(module) {
        singleOf(::SearchCarByPhotoInteractor)
    }
}
