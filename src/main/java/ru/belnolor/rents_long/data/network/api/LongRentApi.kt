/*
 * Declares the Retrofit endpoints for long-term rentals. Each suspend method maps to one relative
 * HTTP path: @Path values are substituted into the URL, @Query values are appended, and @Body
 * objects are serialized by the Retrofit instance's converter. Responses are decoded directly into
 * domain entities. Booking calls share a booking identifier string in their paths, while the
 * region code ties together delivery zones, searches and car details.
 */
package ru.belnolor.rents_long.data.network.api

import java.time.LocalDateTime

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import ru.belnolor.rents_long.data.network.api.request.BookingConfirmationRequest
import ru.belnolor.rents_long.data.network.api.request.BookingPricesRequest
import ru.belnolor.rents_long.data.network.api.request.DeliveryAddressInfoRequest
import ru.belnolor.rents_long.data.network.api.request.PromoActivationRequest
import ru.belnolor.rents_long.data.network.api.request.TariffRequest
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryAddressInfo
import ru.belnolor.rents_long_api.domain.entity.address.DeliveryZones
import ru.belnolor.rents_long_api.domain.entity.booking.BookingConfirmationDetails
import ru.belnolor.rents_long_api.domain.entity.booking.BookingPrices
import ru.belnolor.rents_long_api.domain.entity.booking.CreateBookingStatus
import ru.belnolor.rents_long_api.domain.entity.booking.PayBookingStatus
import ru.belnolor.rents_long_api.domain.entity.booking.PromoActivationInfo
import ru.belnolor.rents_long_api.domain.entity.booking_details.BookingDetails
import ru.belnolor.rents_long_api.domain.entity.bookings_history.BookingsHistory
import ru.belnolor.rents_long_api.domain.entity.car_details.CarDetails
import ru.belnolor.rents_long_api.domain.entity.filter.Filters
import ru.belnolor.rents_long_api.domain.entity.filter.Tariffs
import ru.belnolor.rents_long_api.domain.entity.rent_info.RentInfo
import ru.belnolor.rents_long_api.domain.entity.search.CarConfigurations

internal interface LongRentApi {

    @GET("v1/regions/{regionCode}/delivery-zones")
    suspend fun getDeliveryZones(
        @Path("regionCode") regionCode: String
    ): DeliveryZones

    /**
     * The body type is nested in BookingConfirmationDetails, which is the result type of
     * confirmBooking.
     */
    @POST("v1/bookings/create")
    suspend fun createBooking(
        @Body confirmData: BookingConfirmationDetails.ConfirmData
    ): CreateBookingStatus

    @POST("v1/bookings/{bookingIdentifier}/pay")
    suspend fun payBooking(
        @Path("bookingIdentifier") bookingId: String
    ): PayBookingStatus

    /**
     * Returns nothing, so the caller learns only whether the request succeeded. With suspend
     * functions, Retrofit reports a non-2xx response by throwing HttpException.
     */
    @POST("v1/bookings/{bookingIdentifier}/cancel")
    suspend fun cancelBooking(
        @Path("bookingIdentifier") bookingId: String
    )

    @GET("v1/bookings/{bookingIdentifier}")
    suspend fun getBookingDetails(
        @Path("bookingIdentifier") bookingId: String
    ): BookingDetails

    /**
     * Uses POST because the request parameters travel in a body rather than in the query.
     */
    @POST("v1/tariffs")
    suspend fun getTariffs(
        @Body tariffRequest: TariffRequest
    ): Tariffs

    @GET("v1/bookings")
    suspend fun getBookingsHistory(): BookingsHistory

    @POST("v1/bookings/prices")
    suspend fun getBookingPrices(
        @Body request: BookingPricesRequest
    ): BookingPrices

    @POST("v1/promo/activate")
    suspend fun activatePromo(
        @Body promoRequest: PromoActivationRequest
    ): PromoActivationInfo

    @POST("v1/bookings/confirmation")
    suspend fun confirmBooking(
        @Body request: BookingConfirmationRequest
    ): BookingConfirmationDetails

    @GET("v1/rent-info/filters")
    suspend fun getRentInfoFilters(): Filters

    /**
     * Both dates are nullable, and Retrofit leaves out any query parameter whose value is null. A
     * search without dates therefore sends only regionCode.
     */
    @GET("v1/cars/configurations/search")
    suspend fun searchCarConfigurations(
        @Query("regionCode") regionCode: String,
        @Query("startDate") startDate: LocalDateTime?,
        @Query("endDate") endDate: LocalDateTime?
    ): CarConfigurations

    /**
     * Combines a region path segment with an address body and returns zone information for that
     * address.
     */
    @POST("v1/regions/{regionCode}/delivery-zones/find")
    suspend fun findDeliveryZones(
        @Path("regionCode") regionCode: String,
        @Body request: DeliveryAddressInfoRequest
    ): DeliveryAddressInfo

    /**
     * The configuration id goes into the path, while regionCode is still required as a query
     * parameter.
     */
    @GET("v1/cars/configurations/{configurationId}")
    suspend fun getCarConfigurationDetails(
        @Path("configurationId") configurationId: Int,
        @Query("regionCode") regionCode: String
    ): CarDetails

    @GET("v1/rent-info")
    suspend fun getRentInfo(): RentInfo
}
