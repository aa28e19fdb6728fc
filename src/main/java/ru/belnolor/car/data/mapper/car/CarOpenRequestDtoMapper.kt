/*
 * Builds a CarOpenRequest from telemetry, used tokens and BLE flags. Every argument has a default,
 * so a bare call sends no telemetry, no tokens and both flags false.
 */
package ru.belnolor.car.data.mapper.car

import ru.belnolor.car.data.dto.rent_stop_map.CarOpenRequest

class CarOpenRequestDtoMapper {

    fun createOpenRequest(
        telemetry: String? = null,
        usedTokens: List<String> = emptyList(),
        bleEnabled: Boolean = false,
        bleOn: Boolean = false,
    ) = CarOpenRequest(
        bleEnabled = bleEnabled,
        bleOn = bleOn,
        telemetry = telemetry,
        usedTokens = usedTokens
    )
}
