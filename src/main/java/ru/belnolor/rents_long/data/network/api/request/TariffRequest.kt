/*
 * Describes a serializable request body holding a region code, a configuration id and a date
 * range, whose LocalDateTime ends need LocalDateTimeSerializer because kotlinx.serialization has
 * no built-in serializer for them.
 */
package ru.belnolor.rents_long.data.network.api.request

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import ru.belnolor.rents_long_api.data.network.serializer.LocalDateTimeSerializer

@Serializable
internal data class TariffRequest(
    val regionCode: String,
    val configurationId: Int,
    val dateRange: DateRange
) {
    /**
     * Nesting makes the range serialize as its own object with start and end keys, not as flat
     * request fields.
     */
    @Serializable
    internal data class DateRange(
        @Serializable(with = LocalDateTimeSerializer::class)
        val start: LocalDateTime,
        @Serializable(with = LocalDateTimeSerializer::class)
        val end: LocalDateTime
    )
}
