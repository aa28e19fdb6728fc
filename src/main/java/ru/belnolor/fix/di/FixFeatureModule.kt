/*
 * Builds one Koin module and lets the presentation and domain dependency objects, in that order,
 * register their definitions into it.
 */
package ru.belnolor.fix.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.fix.di.dependencies.DomainDependencies
import ru.belnolor.fix.di.dependencies.PresentationDependencies

object FixFeatureModule {

    fun createModule(): Module = module { configure(this) }

    private fun configure(
        module: Module
    ) {
        PresentationDependencies.configure(module)
        DomainDependencies.configure(module)
    }
}
