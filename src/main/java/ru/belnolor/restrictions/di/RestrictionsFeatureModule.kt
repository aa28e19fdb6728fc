/*
 * Assembles the feature's own Koin module by letting the domain and presentation dependency
 * objects add their definitions to one shared module.
 */
package ru.belnolor.restrictions.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.restrictions.di.dependencies.DomainDependencies
import ru.belnolor.restrictions.di.dependencies.PresentationDependencies

object RestrictionsFeatureModule {
    fun createModule(): Module =
        module { registerModules(this) }

    private fun registerModules(module: Module) {
        DomainDependencies.define(module)
        PresentationDependencies.define(module)
    }
}
