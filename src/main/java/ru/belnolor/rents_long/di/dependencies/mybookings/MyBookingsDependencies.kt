/*
 * Registers the my-bookings mapper, view model and UI handler in a given Koin module, so Koin can
 * build each one and supply its constructor arguments.
 */
package ru.belnolor.rents_long.di.dependencies.mybookings

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsUiHandler
import ru.belnolor.rents_long.presentation.mybookings.MyBookingsViewModel
import ru.belnolor.rents_long.presentation.mybookings.mapper.MyBookingsMapper

object MyBookingsDependencies {

    /**
     * Returns the UI handler's factory definition, because `with` yields its block's last
     * expression.
     */
    fun inject(module: Module): KoinDefinition<MyBookingsUiHandler> = with(module) {
        // A single shared instance, while `factoryOf` creates a new handler on every request.
        singleOf(::MyBookingsMapper)
        viewModelOf(::MyBookingsViewModel)
        factoryOf(::MyBookingsUiHandler)
    }
}
