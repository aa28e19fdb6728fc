/*
 * Registers the booking data layer in a Koin module. It adds the Retrofit booking API, the shared
 * network definitions with the type adapters that booking responses need, and the repository built
 * from them. The repository definition is returned so callers can extend it.
 */
package ru.belnolor.confirmation_booking.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import retrofit2.Retrofit
import ru.belnolor.confirmation.di.ConfirmationPaymentAdapterProvider
import ru.belnolor.confirmation.di.ConfirmationPaymentMethodsItemsAdapterProvider
import ru.belnolor.confirmation_booking.data.BookingErrorAdapterProvider
import ru.belnolor.confirmation_booking.data.api.BookingApi
import ru.belnolor.confirmation_booking.data.mapper.BookingDtoMapper
import ru.belnolor.confirmation_booking.data.mapper.BookingTariffDtoMapper
import ru.belnolor.confirmation_booking.data.repo.BookingRepo
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies

internal object DomainDependencies {

    fun Module.registerDefinitions(): KoinDefinition<BookingRepo> {
        // Single instance, created from the Retrofit registered under the default qualifier.
        single<BookingApi> {
            get<Retrofit>(NetworkQualifiers.retrofitDefaultQualifier).create(BookingApi::class.java)
        }
        NetworkDependencies.registerDefinitions(
            module = this,
            NetworkQualifiers.retrofitDefaultQualifier,
            mandatoryTypeAdapters = listOf(
                BookingErrorAdapterProvider.provide(),
                ConfirmationPaymentAdapterProvider.provide(),
                ConfirmationPaymentMethodsItemsAdapterProvider.provide(),
            ),
        )
        // Factory, so each injection builds a new repository; the mappers' constructor arguments
        // are resolved by Koin from their parameter types.
        return factory {
            BookingRepo(
                bookingApi = get(),
                bookingTariffDtoMapper = BookingTariffDtoMapper(get(), get(), get()),
                bookingDtoMapper = BookingDtoMapper(get()),
            )
        }
    }
}
