/*
 * Registers the domain-layer interactors in a Koin module as singletons, each exposed under its
 * API interface from the rents_long_api package. Constructor arguments are resolved by type from
 * the container when an instance is first requested, so repositories and other collaborators must
 * be declared elsewhere in the same graph. One map-address state holder is shared under two
 * interfaces, so the code that publishes a selected address and the code that observes it work on
 * the same instance.
 */
package ru.belnolor.rents_long.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds

import ru.belnolor.rents_long.domain.interactor.RegionInteractorImpl
import ru.belnolor.rents_long.domain.interactor.RentsLongMainInteractorImpl
import ru.belnolor.rents_long.domain.interactor.RentsLongSearchInteractorImpl
import ru.belnolor.rents_long.domain.interactor.TariffInteractorImpl
import ru.belnolor.rents_long.domain.interactor.address.MapSelectAddressInteractorImpl
import ru.belnolor.rents_long.domain.interactor.address.SearchAddressInteractorImpl
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectObserver
import ru.belnolor.rents_long.domain.interactor.address.select.MapAddressSelectPublisher
import ru.belnolor.rents_long.domain.interactor.address.select.MapSelectAddressStateHolder
import ru.belnolor.rents_long.domain.interactor.booking.BookingConfirmationInteractorImpl
import ru.belnolor.rents_long.domain.interactor.booking.BookingDetailsInteractorImpl
import ru.belnolor.rents_long.domain.interactor.car_details.CarDetailsInteractorImpl
import ru.belnolor.rents_long_api.domain.interactor.BookingConfirmationInteractor
import ru.belnolor.rents_long_api.domain.interactor.BookingDetailsInteractor
import ru.belnolor.rents_long_api.domain.interactor.CarDetailsInteractor
import ru.belnolor.rents_long_api.domain.interactor.MapSelectAddressInteractor
import ru.belnolor.rents_long_api.domain.interactor.RegionInteractor
import ru.belnolor.rents_long_api.domain.interactor.RentsLongMainInteractor
import ru.belnolor.rents_long_api.domain.interactor.RentsLongSearchInteractor
import ru.belnolor.rents_long_api.domain.interactor.SearchAddressInteractor
import ru.belnolor.rents_long_api.domain.interactor.TariffInteractor
import ru.belnolor.settings.domain.interactor.profile.GetProfileInteractor

object DomainDependencies {

    /**
     * Definitions are added to the module that is passed in; with returns the value of its last
     * expression, not the module.
     */
    fun inject(module: Module) = with(module) {
        single<TariffInteractor> { TariffInteractorImpl(get()) }

        // Both constructor arguments are resolved through get(), each by the type of its
        // parameter.
        single<CarDetailsInteractor> {
            CarDetailsInteractorImpl(
                get(),
                get()
            )
        }

        single<RegionInteractor> {
            // The profile interactor is resolved before the repository and the resource manager
            val profileInteractor: GetProfileInteractor = get()
            RegionInteractorImpl(get(), profileInteractor, get())
        }

        single<BookingConfirmationInteractor> { BookingConfirmationInteractorImpl(get()) }
        single<BookingDetailsInteractor> { BookingDetailsInteractorImpl(get()) }

        // binds adds both interfaces as extra types for this single instance, so asking for
        // MapAddressSelectObserver or MapAddressSelectPublisher returns the same holder.
        single { MapSelectAddressStateHolder() }
            .binds(arrayOf(MapAddressSelectObserver::class, MapAddressSelectPublisher::class))

        // singleOf fills every constructor parameter with get(), and bind makes the singleton
        // resolvable by the interface as well as by its own class.
        singleOf(::SearchAddressInteractorImpl) bind SearchAddressInteractor::class

        singleOf(::MapSelectAddressInteractorImpl) bind MapSelectAddressInteractor::class

        singleOf(::RentsLongMainInteractorImpl) bind RentsLongMainInteractor::class

        singleOf(::RentsLongSearchInteractorImpl) bind RentsLongSearchInteractor::class
    }

}
