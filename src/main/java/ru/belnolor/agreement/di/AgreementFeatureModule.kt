/*
 * Builds the agreement feature's Koin module by letting DomainDependencies,
 * PresentationDependencies and NavigationDependencies each declare their definitions into the same
 * module.
 */
package ru.belnolor.agreement.di

import android.app.Activity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.agreement.di.dependencies.DomainDependencies
import ru.belnolor.agreement.di.dependencies.NavigationDependencies
import ru.belnolor.agreement.di.dependencies.PresentationDependencies

object AgreementFeatureModule {

    /**
     * The activity arrives as a lambda and is handed as-is to declareRouter, so neither this
     * function nor installDependencies ever calls it.
     */
    fun createModule(activity: () -> Activity): Module {
        return module {
            installDependencies(activity, this)
        }
    }

    private fun installDependencies(activity: () -> Activity, module: Module) {
        with(DomainDependencies) { module.declareDependencies() }
        with(PresentationDependencies) { module.declareViewModel() }
        with(NavigationDependencies) { module.declareRouter(activity) }
    }
}
