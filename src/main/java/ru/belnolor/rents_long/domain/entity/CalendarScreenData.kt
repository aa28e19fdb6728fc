/*
 * Carries the serializable state for a calendar screen: calendar settings, an optional period, and
 * an optional payload that is either a car tariff or a filtered search, both tied to a region.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.common.utils.EncodedStringSerializer
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

/**
 * payload defaults to null and may be omitted, but dateTimePeriod has no default and must always
 * be passed, even as null.
 */
@Serializable
data class CalendarScreenData(
    val calendarInfo: CalendarInfo,
    val dateTimePeriod: DateTimePeriod?,
    val payload: Payload? = null
) {
    @Serializable
    sealed interface Payload {

        /**
         * Both variants override this, so callers can read the region without checking which
         * payload they hold.
         */
        val regionCode: String

        @Serializable
        data class Tariff(
            override val regionCode: String,
            val carName: String,
            @Serializable(with = EncodedStringSerializer::class)
            val carImageUrl: String,
            val carConfigurationId: Int,
        ) : Payload

        @Serializable
        data class Search(
            override val regionCode: String,
            val carFilter: CarFilter,
        ) : Payload
    }
}
