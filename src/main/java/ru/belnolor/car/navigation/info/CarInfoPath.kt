/*
 * Every case except four wraps one screen's start params in a field named startParams. Packages,
 * Pop and Exit carry nothing, and InAppStory carries a story id plus a callback. Because the class
 * is sealed, a when over it with no else branch must cover every case, so any new case is flagged
 * at each such when.
 */
package ru.belnolor.car.navigation.info

import ru.belnolor.address.navigation.AddressSearchStartParams
import ru.belnolor.confirmation_booking.navigation.BookingConfirmationStartParams
import ru.belnolor.constructor_booking.navigation.params.ConstructorBookingStartParams
import ru.belnolor.constructor_tariff.navigation.TariffConstructorStartParams
import ru.belnolor.customers.navigation.CustomersStartParams
import ru.belnolor.details.navigation.DetailsStartParams
import ru.belnolor.favorites.navigation.FavoriteStartParams
import ru.belnolor.fix.navigation.params.FixAddressSelectStartParams
import ru.belnolor.insurance.navigation.InsuranceStartParams
import ru.belnolor.rating.navigation.params.RatingInfoStartParams
import ru.belnolor.search_car.navigation.SearchCarStartParams
import ru.belnolor.transit.navigation.params.TransitZoneSelectStartParams

/**
 * Destinations the car info router can handle.
 */
sealed class CarInfoPath {

    data class AddressSearch(val startParams: AddressSearchStartParams) : CarInfoPath()

    data class AddToFavorite(val startParams: FavoriteStartParams) : CarInfoPath()

    data class Booking(val startParams: BookingConfirmationStartParams) : CarInfoPath()

    data class BookingExtra(val startParams: ConstructorBookingStartParams) : CarInfoPath()

    data class CarTransit(val startParams: TransitZoneSelectStartParams) : CarInfoPath()

    data class Constructor(val startParams: TariffConstructorStartParams) : CarInfoPath()

    data class Details(val startParams: DetailsStartParams) : CarInfoPath()

    data class FixAddressSelect(val startParams: FixAddressSelectStartParams) : CarInfoPath()

    /**
     * The callback is nullable and takes a Boolean. As a data class field it takes part in equals,
     * where lambdas compare by reference, so two InAppStory paths with the same storyId but
     * separately created callbacks are not equal.
     */
    data class InAppStory(
        val storyId: String,
        val onFailure: ((Boolean) -> Unit)?,
    ) : CarInfoPath()

    data class InsuranceDetails(val startParams: InsuranceStartParams) : CarInfoPath()

    data object Packages : CarInfoPath()

    data class RatingInfo(val startParams: RatingInfoStartParams) : CarInfoPath()

    /**
     * SignInMosRu carries the customers screen's start params, not a sign-in type of its own.
     */
    data class SignInMosRu(val startParams: CustomersStartParams) : CarInfoPath()

    data class SearchCar(val startParams: SearchCarStartParams) : CarInfoPath()

    data object Pop : CarInfoPath()

    data object Exit : CarInfoPath()
}
