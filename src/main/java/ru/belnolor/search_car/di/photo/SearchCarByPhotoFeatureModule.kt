/*
 * Assembles the photo-search Koin module by adding data, domain and presentation definitions to
 * one module, in that order.
 */
package ru.belnolor.search_car.di.photo

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.search_car.di.photo.dependencies.DataDependencies
import ru.belnolor.search_car.di.photo.dependencies.DomainDependencies
import ru.belnolor.search_car.di.photo.dependencies.PresentationDependencies

object SearchCarByPhotoFeatureModule {

    /**
     * Each call returns a new Module that holds all the definitions added below.
     */
    fun createModule(

    ): Module = module {
        registerDependencies(this)
    }

    private fun registerDependencies(
        module: Module,
    ) {
        DataDependencies.register(module)
        DomainDependencies.register(module)
        PresentationDependencies.inject(module)
    }
}
