/*
 * Registers the presentation layer's shared mappers, error handling and notification factory as
 * Koin singletons on a given module, then passes that same module to each feature's dependency
 * object so it can add its own definitions. Every registration goes into the one module the caller
 * supplies.
 */
package ru.belnolor.rents_long.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.binds
import ru.belnolor.rents_long.di.dependencies.address.AddressPresentationDependencies
import ru.belnolor.rents_long.di.dependencies.booking.BookingConfirmationDependencies
import ru.belnolor.rents_long.di.dependencies.car_details.CarDetailsPresentationDependencies
import ru.belnolor.rents_long.di.dependencies.details.MyBookingsDetailsDependencies
import ru.belnolor.rents_long.di.dependencies.main.MainPresentationDependencies
import ru.belnolor.rents_long.di.dependencies.mybookings.MyBookingsDependencies
import ru.belnolor.rents_long.di.dependencies.search.SearchPresentationDependencies
import ru.belnolor.rents_long.di.dependencies.tariffs.TariffPresentationDependencies
import ru.belnolor.rents_long.presentation.common.factory.CommonNotificationFactory
import ru.belnolor.rents_long.presentation.common.mapper.BookingInfoUiDataMapper
import ru.belnolor.rents_long.presentation.common.mapper.CarConfigurationMapper
import ru.belnolor.rents_long.presentation.common.mapper.CarInfoUiMapper
import ru.belnolor.rents_long.presentation.common.mapper.DatePeriodMapper
import ru.belnolor.rents_long.presentation.common.mapper.PaymentWidgetMapper
import ru.belnolor.rents_long.presentation.common.mapper.ToastNotificationUiMapper
import ru.belnolor.rents_long.presentation.common.mapper.UiBlockActionMapper
import ru.belnolor.rents_long.ui.common.documents_block.DocumentsBlockMapper
import ru.belnolor.rents_long.ui.common.error.manager.ErrorManager
import ru.belnolor.rents_long.ui.common.error.manager.ErrorManagerImpl
import ru.belnolor.rents_long.ui.common.error.manager.ErrorUiHandler
import ru.belnolor.rents_long.ui.common.payment_detalization_block.PaymentDetalizationBlockUiMapper

object PresentationDependencies {

    /**
     * Inside run, `this` and `module` are the same Module, so the calls below all register into
     * one module; the function's result is whatever the last call returns.
     */
    fun inject(module: Module) = module.run {
        // singleOf builds each class from its constructor reference, with Koin supplying
        // constructor parameters from definitions it can resolve, and keeps one instance per
        // module load.
        singleOf(::DatePeriodMapper)
        singleOf(::CarInfoUiMapper)
        singleOf(::BookingInfoUiDataMapper)
        singleOf(::UiBlockActionMapper)
        singleOf(::ToastNotificationUiMapper)
        singleOf(::DocumentsBlockMapper)
        singleOf(::PaymentDetalizationBlockUiMapper)
        singleOf(::PaymentWidgetMapper)
        singleOf(::CarConfigurationMapper)
        // One ErrorManagerImpl instance is bound to both interfaces, so code that asks for
        // ErrorManager and code that asks for ErrorUiHandler share the same object and its state.
        singleOf(::ErrorManagerImpl) binds arrayOf(ErrorManager::class, ErrorUiHandler::class)
        singleOf(::CommonNotificationFactory)
        MainPresentationDependencies.inject(this)
        SearchPresentationDependencies.inject(module)
        // Here inject is called with the module as its receiver through with, unlike the plain
        // inject(module) calls around it.
        with(CarDetailsPresentationDependencies) { module.inject() }
        MyBookingsDependencies.inject(module)
        MyBookingsDetailsDependencies.inject(module)
        BookingConfirmationDependencies.inject(module)
        TariffPresentationDependencies.inject(module)
        // This feature's entry point is named register rather than inject, but it is given the
        // same module.
        AddressPresentationDependencies.register(module)
    }
}
