/*
 * Reuses the BLE payload conversion for car park responses and accepts them only while the BleRide
 * feature toggle is enabled.
 */
package ru.belnolor.app.network.error_converter

import ru.belnolor.car.data.dto.rent_stop_map.CarParkResponse
import ru.belnolor.feature_toggle.domain.entity.Feature
import ru.belnolor.feature_toggle.isEnabled

internal class CarParkResponseErrorConverter : BleErrorConverter<CarParkResponse>() {

    override fun accepts(response: CarParkResponse): Boolean {
        return Feature.BleRide.isEnabled() && super.accepts(response)
    }
}
