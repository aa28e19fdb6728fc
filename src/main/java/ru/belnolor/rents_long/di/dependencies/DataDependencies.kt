/*
 * Registers the long-rent data layer in a Koin module. It declares a network stack for the
 * "long-rent" BFF service, builds LongRentApi from that stack's Retrofit, and defines singleton
 * repositories that take the API. Koin singles are created on first lookup and then reused. The
 * filter and rent-info repositories each get their own new InMemoryCache.
 */
package ru.belnolor.rents_long.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.bind
import ru.belnolor.core_network.provider.ApiUrlProvider
import ru.belnolor.network.NetworkQualifiers
import ru.belnolor.network.di.NetworkDependencies
import ru.belnolor.rents_long.data.network.api.LongRentApi
import ru.belnolor.rents_long.data.repository.address.RentsLongAddressRepository
import ru.belnolor.rents_long.data.repository.booking.BookingRepository
import ru.belnolor.rents_long.data.repository.bookings.BookingHistoryRepositoryImpl
import ru.belnolor.rents_long.data.repository.car_details.CarDetailsRepository
import ru.belnolor.rents_long.data.repository.cars.CarsRepository
import ru.belnolor.rents_long.data.repository.filter.FilterRepository
import ru.belnolor.rents_long.data.repository.rent_info.RentInfoRepository
import ru.belnolor.rents_long.domain.repository.BookingHistoryRepository
import ru.belnolor.rents_long.utils.LongRentApiProvider
import ru.belnolor.util.domain.InMemoryCache

object DataDependencies {

    /**
     * Returns the last definition, the booking-history repository. It is also bound to
     * BookingHistoryRepository, so lookups by that interface resolve to it.
     */
    fun Module.inject(): KoinDefinition<*> {
        // The Retrofit is registered under rentLongQualifier; the LongRentApi below must
        // look it up with the same qualifier, or it would get a different Retrofit.
        NetworkDependencies.declareFullNetworkModule(
            module = this,
            qualifier = NetworkQualifiers.rentLongQualifier,
            baseUrl = { it.get<ApiUrlProvider>().getBffServiceUrl(bffServiceName = "long-rent") },
        )
        // resourceManager and json are resolved without a qualifier, unlike the Retrofit.
        single<LongRentApi> {
            LongRentApiProvider().provideLongRentApi(
                retrofit = get(qualifier = NetworkQualifiers.rentLongQualifier),
                resourceManager = get(),
                json = get()
            )
        }
        single { FilterRepository(get(), InMemoryCache()) }
        single { RentInfoRepository(get(), InMemoryCache()) }
        single { RentInfoRepository(get(), InMemoryCache()) }
        // run(::Ctor) passes the resolved LongRentApi as the constructor's only argument, like
        // RentsLongAddressRepository(get<LongRentApi>()).
        single { get<LongRentApi>().run(::RentsLongAddressRepository) }
        single { get<LongRentApi>().run(::CarDetailsRepository) }
        single { get<LongRentApi>().run(::CarsRepository) }
        single { get<LongRentApi>().run(::BookingRepository) }
        return single { get<LongRentApi>().run(::BookingHistoryRepositoryImpl) }
            .bind<BookingHistoryRepository>()
    }

}
