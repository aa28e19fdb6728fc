/*
 * Registers the navigation helper and address starter as Koin singletons under their concrete
 * types, with constructor parameters resolved from the container.
 */
package ru.belnolor.rents_long.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf

import ru.belnolor.rents_long.navigation.RentsLongNavigationHelper
import ru.belnolor.rents_long.navigation.address.RentLongAddressStarter

object NavigationDependencies {

    fun inject(module: Module) = with(module) {
        singleOf(::RentsLongNavigationHelper)

        singleOf(::RentLongAddressStarter)
    }
}
