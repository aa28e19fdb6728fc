/*
 * Turns a radar-start response into an error. A response is accepted only when its error payload
 * is non-null, and createError then maps that payload to a Throwable through the injected
 * typed-error mapper. It returns null when there is no payload.
 */
package ru.belnolor.app.network.error_converter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.common.data.mapper.TypedErrorDtoMapper
import ru.belnolor.network.converters.ErrorConverterProcessor
import ru.belnolor.radar.data.dto.start.RadarStartResponse

@StabilityInferred(parameters = 0)
class RadarStartResponseErrorConverter(
    private val typedErrorDtoMapper: TypedErrorDtoMapper,
) : ErrorConverterProcessor.ErrorConverter<RadarStartResponse.MApi>() {

    override fun createError(response: RadarStartResponse.MApi): Throwable? {
        return response.errorResponse.payload?.let(typedErrorDtoMapper::toThrowable)
    }

    override fun accepts(response: RadarStartResponse.MApi): Boolean {
        return response.errorResponse.payload != null
    }
}
