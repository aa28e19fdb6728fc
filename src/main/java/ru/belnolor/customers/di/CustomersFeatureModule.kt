/*
 * Assembles the customers feature's internal Koin module by having each layer's dependency holder
 * register its definitions into the same Module, in data, domain, navigation, presentation order;
 * nothing is created eagerly at start.
 */
package ru.belnolor.customers.di

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.customers.di.dependencies.DataDependencies
import ru.belnolor.customers.di.dependencies.DomainDependencies
import ru.belnolor.customers.di.dependencies.NavigationDependencies
import ru.belnolor.customers.di.dependencies.PresentationDependencies

object CustomersFeatureModule {

    fun createModule() = module(createdAtStart = false) {
        registerDependencies()
    }

    private fun Module.registerDependencies() {
        DataDependencies.inject(this)
        DomainDependencies.inject(this)
        NavigationDependencies.inject(this)
        PresentationDependencies.inject(this)
    }
}
