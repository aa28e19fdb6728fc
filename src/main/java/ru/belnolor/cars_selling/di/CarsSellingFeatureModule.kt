/*
 * Assembles the feature's internal Koin module by registering the presentation and domain
 * definitions into one module.
 */
package ru.belnolor.cars_selling.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.cars_selling.di.dependencies.DomainDependencies
import ru.belnolor.cars_selling.di.dependencies.PresentationDependencies

object CarsSellingFeatureModule {

    fun buildModule(): Module =
        module {
            // Koin resolves definitions only when they are requested, so these two registrations
            // can run in either order.
            PresentationDependencies.apply {
                registerDefinitions()
            }
            DomainDependencies.apply {
                registerDefinitions()
            }
        }
}
