/*
 * Assembles the feature's Koin module by having the data, domain and presentation dependency
 * objects each add their definitions to the same module.
 */
package ru.belnolor.fos.di

import org.koin.dsl.module
import ru.belnolor.fos.di.dependensies.DataDependencies
import ru.belnolor.fos.di.dependensies.DomainDependencies
import ru.belnolor.fos.di.dependensies.PresentationDependencies

object FosFeatureModule {

    fun createModule() = module {
        DataDependencies.registerDefinitions(this)
        with(DomainDependencies) { provideDomainDependencies() }
        with(PresentationDependencies) { providePresentationDependencies() }
    }
}
