/*
 * Builds a Koin module whose definitions come from DomainDependencies.defineMenuDependencies.
 */
package ru.belnolor.menu.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.menu.di.dependencies.DomainDependencies

object MenuFeatureApiModule {

    fun createModule(): Module = module {
        DomainDependencies.defineMenuDependencies(this)
    }

}
