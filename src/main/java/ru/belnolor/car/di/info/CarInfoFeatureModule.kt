/*
 * Builds the Koin module for the car info feature: createModule opens a module DSL block and
 * passes its receiver to declareModules, which adds the repository, router and presentation
 * definitions.
 */
package ru.belnolor.car.di.info

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.car.di.info.dependencies.DomainDependencies
import ru.belnolor.car.di.info.dependencies.NavigationDependencies
import ru.belnolor.car.di.info.dependencies.PresentationDependencies
import ru.belnolor.core.ui.FragmentHost

object CarInfoFeatureModule {

    /**
     * fragmentHost is passed on without being invoked, so the host is looked up only when the
     * router is built.
     */
    private fun declareModules(fragmentHost: () -> FragmentHost, module: Module) {
        DomainDependencies.registerCarInfoRepo(module)
        NavigationDependencies.registerCarInfoRouter(module, fragmentHost)
        PresentationDependencies.declareDefinitions(module)
    }

    @Suppress("TestFunctionName")
    fun createModule(fragmentHost: () -> FragmentHost) = module { declareModules(fragmentHost, this) }
}
