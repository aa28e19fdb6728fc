/*
 * Builds the Gson runtime type adapter factory that turns a rent state into a concrete subclass of
 * the empty RentInfoDto base, chosen by its type label.
 */
package ru.belnolor.rent.data

import ru.belnolor.network.gson.RuntimeTypeAdapterFactory
import ru.belnolor.rent.data.dto.RentInfoDto
import ru.belnolor.rent.data.dto.book.RentBookInfoDto
import ru.belnolor.rent.data.dto.park.RentParkInfoDto
import ru.belnolor.rent.data.dto.review.RentReviewInfoDto
import ru.belnolor.rent.data.dto.ride.RentRideInfoDto

object RentStateAdapterProvider {

    fun createRentStateAdapterFactory(): RuntimeTypeAdapterFactory<RentInfoDto> {
        // Four labels are registered; the label name can differ from the class name, so
        // "inspection" deserializes into RentReviewInfoDto, while "booking", "ride" and "park" map
        // to the book, ride and park DTOs.
        return RuntimeTypeAdapterFactory.of(RentInfoDto::class.java)
            .registerSubtype(RentBookInfoDto::class.java, "booking")
            .registerSubtype(RentRideInfoDto::class.java, "ride")
            .registerSubtype(RentParkInfoDto::class.java, "park")
            .registerSubtype(RentReviewInfoDto::class.java, "inspection")
    }

}
