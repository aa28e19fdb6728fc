/*
 * Decoded start response carrying two nullable message texts alongside the inherited
 * PayloadErrorResponse fields.
 */
package ru.belnolor.radar.data.dto.start

import kotlinx.serialization.Serializable
import ru.belnolor.common.data.dto.response.PayloadErrorResponse

/**
 * Neither message has a default value, so decoding may need both keys, even when null.
 */
@Serializable
data class RadarStartMApiResponse(
    val message: String?,
    val messageBooking: String?
) : PayloadErrorResponse()
