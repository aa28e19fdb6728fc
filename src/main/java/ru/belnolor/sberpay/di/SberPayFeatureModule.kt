/*
 * Creates the Koin module for SberPay presentation by applying the view-model registration from
 * PresentationDependencies to it.
 */
package ru.belnolor.sberpay.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.sberpay.di.dependencies.PresentationDependencies

object SberPayFeatureModule {
    fun createModule(): Module =
        module { registerDependencies() }

    private fun Module.registerDependencies() {
        PresentationDependencies.run {
            registerViewModel()
        }
    }
}
