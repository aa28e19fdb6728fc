/*
 * Registers the booking-details screen's classes in a caller-supplied Koin module; Koin fills each
 * constructor's parameters from that module's graph when an instance is first requested.
 */
package ru.belnolor.rents_long.di.dependencies.details

import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsUiHandler
import ru.belnolor.rents_long.presentation.mybookingsdetails.DetailsViewModel
import ru.belnolor.rents_long.presentation.mybookingsdetails.mapper.DetailsUiMapper
import ru.belnolor.rents_long.presentation.mybookingsdetails.mapper.NotificationFactory

object MyBookingsDetailsDependencies {

    fun inject(module: Module): KoinDefinition<DetailsViewModel> = module.run {
        singleOf(::NotificationFactory)
        singleOf(::DetailsUiMapper)
        // A fresh handler is built on every request, while the two mappers above are shared single
        // instances.
        factoryOf(::DetailsUiHandler)
        viewModelOf(::DetailsViewModel)
    }
}
