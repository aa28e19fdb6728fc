/*
 * Builds the start-ride error. Liveness metadata, when present, always wins and becomes a
 * LivenessRequiredException; otherwise the base BLE error is returned only while BleRentStart is
 * enabled.
 */
package ru.belnolor.app.network.error_converter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.domain.exceptions.LivenessRequiredException
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled
import ru.belnolor.review.data.dto.StartRideResponse

@StabilityInferred(parameters = 0)
internal class StartRideResponseErrorConverter : BleErrorConverter<StartRideResponse>() {

    override fun createError(response: StartRideResponse): Throwable? {
        // The base error is built first and then discarded if the toggle is off.
        val error = super.createError(response).takeIf { Feature.BleRentStart.isEnabled() }
        val livenessMeta = response.livenessMeta
        return if (livenessMeta != null) LivenessRequiredException(livenessMeta) else error
    }

    /**
     * Accepting every response means the liveness check in createError is reached regardless of
     * toggles.
     */
    override fun accepts(response: StartRideResponse): Boolean = true
}
