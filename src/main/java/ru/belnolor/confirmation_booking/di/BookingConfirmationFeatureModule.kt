/*
 * Builds the Koin module for the booking feature's presentation layer by declaring its view model.
 */
package ru.belnolor.confirmation_booking.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.confirmation_booking.di.dependencies.PresentationDependencies

object BookingConfirmationFeatureModule {

    fun createModule(): Module = module {
        registerPresentationDependencies(module = this)
    }

    /**
     * declareViewModel comes from PresentationDependencies, applied to the passed module.
     */
    private fun registerPresentationDependencies(module: Module) = with(PresentationDependencies) {
        module.declareViewModel()
    }

}
