/*
 * Carries serializable data for a tariffs screen: region, car name, image URL, configuration id
 * and a date selection. The image URL is serialized through EncodedStringSerializer rather than as
 * a plain string.
 */
package ru.belnolor.rents_long.domain.entity

import kotlinx.serialization.Serializable
import ru.belnolor.common.utils.EncodedStringSerializer
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo

@Serializable
data class TariffsScreenData(
    val regionCode: String,
    val carName: String,
    @Serializable(with = EncodedStringSerializer::class)
    val carImageUrl: String,
    val carConfigurationId: Int,
    val dateSelection: DateSelection,
) {

    /**
     * Sealed, so a `when` over Disabled and Enabled is exhaustive, and either variant yields a
     * period through dateTimePeriod.
     */
    @Serializable
    sealed interface DateSelection {

        val dateTimePeriod: DateTimePeriod

        @Serializable
        data class Disabled(override val dateTimePeriod: DateTimePeriod) : DateSelection

        /**
         * Only this variant carries CalendarInfo alongside the period.
         */
        @Serializable
        data class Enabled(
            override val dateTimePeriod: DateTimePeriod,
            val calendarInfo: CalendarInfo,
        ) : DateSelection
    }
}
