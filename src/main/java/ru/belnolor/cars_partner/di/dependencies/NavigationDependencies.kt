/*
 * Binds CarsPartnerRouter to CarsPartnerRouterImpl as a single, so every consumer of the router
 * interface shares one instance.
 */
package ru.belnolor.cars_partner.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import ru.belnolor.cars_partner.navigation.CarsPartnerRouterImpl
import ru.belnolor.cars_partner_api.navigation.CarsPartnerRouter

object NavigationDependencies {

    fun registerDefinitions(module: Module): KoinDefinition<CarsPartnerRouter> {
        return with(module) {
            single<CarsPartnerRouter> {
                CarsPartnerRouterImpl()
            }
        }
    }
}
