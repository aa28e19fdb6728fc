/*
 * Builds the feature's internal Koin module by letting each dependency group register its
 * definitions into one shared module.
 */
package ru.belnolor.rents_long.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.rents_long.di.dependencies.AnalyticsDependencies
import ru.belnolor.rents_long.di.dependencies.DataDependencies
import ru.belnolor.rents_long.di.dependencies.DomainDependencies
import ru.belnolor.rents_long.di.dependencies.NavigationDependencies
import ru.belnolor.rents_long.di.dependencies.PresentationDependencies

object RentsLongFeatureModule {

    fun createModule(): Module = module {
        declareDefinitions(this)
    }

    private fun declareDefinitions(module: Module) = with(module) {
        AnalyticsDependencies.inject(this)
        // This call runs with DataDependencies as receiver and the outer module still in scope.
        // The other groups get the module passed as an argument.
        with(DataDependencies) { inject() }
        DomainDependencies.inject(this)
        NavigationDependencies.inject(this)
        PresentationDependencies.inject(this)
    }

}
