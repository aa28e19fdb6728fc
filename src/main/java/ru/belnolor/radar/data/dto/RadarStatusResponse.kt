package ru.belnolor.radar.data.dto

import java.time.LocalDateTime
import kotlinx.serialization.KeepGeneratedSerializer
import kotlinx.serialization.Serializable
import ru.belnolor.core_entity.serializer.common.UtcDateTimeSerializer
import ru.belnolor.radar.data.serializer.RadarStatusResponseSerializer
import ru.belnolor.radar.entity.SearchArea

/**
 * The radar status; context is null while no radar runs. The BFF sends this shape as it is, the
 * older API another one that RadarStatusResponseSerializer converts.
 */
@KeepGeneratedSerializer
@Serializable(with = RadarStatusResponseSerializer::class)
data class RadarStatusResponse(
    val context: RadarStatusContext?,
) {

    @Serializable
    data class RadarStatusContext(
        val isBooked: Boolean,
        @Serializable(with = UtcDateTimeSerializer::class)
        val startAt: LocalDateTime?,
        val stopAt: Double,
        /** Seconds. */
        val radarDuration: Long,
        val message: String?,
        val statusDetails: StatusDetails?,
        val searchArea: SearchArea,
    )

    @Serializable
    data class StatusDetails(
        val title: String?,
        val subtitle: String?,
    )
}
