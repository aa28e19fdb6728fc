/*
 * Registers the navigation helper and the start-params factory as singletons, with constructor
 * arguments resolved from Koin.
 */
package ru.belnolor.fix.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import ru.belnolor.fix.navigation.FixTariffNavStartParamsFactory
import ru.belnolor.fix.navigation.FixTariffNavigationHelper

internal object NavigationDependencies {

    fun Module.inject() = run {
        singleOf(::FixTariffNavigationHelper)

        singleOf(::FixTariffNavStartParamsFactory)
    }
}
