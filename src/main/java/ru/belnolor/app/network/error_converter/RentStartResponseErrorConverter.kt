/*
 * Reuses the base BLE error conversion for rent-start responses, but accepts a response only while
 * the BleCarDistance feature is enabled and the base class accepts it too.
 */
package ru.belnolor.app.network.error_converter

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.data.dto.rent_start.RentStartResponse
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled

@StabilityInferred(parameters = 0)
internal class RentStartResponseErrorConverter : BleErrorConverter<RentStartResponse>() {

    override fun accepts(response: RentStartResponse): Boolean {
        // The toggle is checked first, so when it is off the base check never runs.
        return Feature.BleCarDistance.isEnabled() && super.accepts(response)
    }
}
