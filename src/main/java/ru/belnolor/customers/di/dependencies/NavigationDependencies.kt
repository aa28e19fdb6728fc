/*
 * Registers CustomersNavigationHelper as a single instance, with its constructor arguments
 * resolved by Koin.
 */
package ru.belnolor.customers.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import ru.belnolor.customers.navigation.CustomersNavigationHelper

object NavigationDependencies {

    fun inject(module: Module) = with(module) {
        singleOf(::CustomersNavigationHelper)
    }

}
