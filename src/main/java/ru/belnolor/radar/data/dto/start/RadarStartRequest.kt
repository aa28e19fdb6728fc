/*
 * Carries the data for starting a radar search: a booking flag, a duration in seconds, an optional
 * start time, optional option, car type and region lists, and a required search area, each written
 * under its own serial key.
 */
package ru.belnolor.radar.data.dto.start

import java.time.LocalDateTime
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.common.UtcDateTimeSerializer
import ru.belnolor.radar.data.serializer.RadarStartRequestSerializer
import ru.belnolor.radar.entity.CarType
import ru.belnolor.radar.entity.Option
import ru.belnolor.radar.entity.SearchArea

/**
 * RadarStartRequestSerializer is the default serializer, while KeepGeneratedSerializer keeps the
 * plugin-generated one available alongside it; startAt is encoded through UtcDateTimeSerializer.
 */
@KeepGeneratedSerializer
@Serializable(with = RadarStartRequestSerializer::class)
data class RadarStartRequest(
    @SerialName("book")
    val isBooking: Boolean,
    @SerialName("durationSeconds")
    val durationSec: Long,
    @SerialName("startAt")
    @Serializable(with = UtcDateTimeSerializer::class)
    val startAt: LocalDateTime?,
    @SerialName("options")
    val options: List<Option>?,
    @SerialName("carTypes")
    val carTypes: List<CarType>?,
    @SerialName("destinationRegionsIds")
    val regionIds: List<Int>?,
    @SerialName("searchArea")
    val searchArea: SearchArea,
)
