/*
 * Applies the base BLE error conversion to stop-rent responses whenever either the finish or the
 * inspection BLE feature is enabled.
 */
package ru.belnolor.app.network.error_converter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.data.dto.ride.StopRentResponse
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled

@StabilityInferred(parameters = 0)
internal class StopRentResponseErrorConverter : BleErrorConverter<StopRentResponse>() {

    /**
     * The base accepts check is not consulted here, so either toggle alone is enough.
     */
    override fun accepts(response: StopRentResponse): Boolean {
        return Feature.BleRentFinish.isEnabled() ||
            Feature.BleRentInspection.isEnabled()
    }
}
