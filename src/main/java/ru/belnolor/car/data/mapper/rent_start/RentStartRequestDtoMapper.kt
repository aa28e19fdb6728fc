/*
 * Copies telemetry, the used tokens and the two BLE flags into a RentStartRequest without
 * transforming them, so a null telemetry is sent as null.
 */
package ru.belnolor.car.data.mapper.rent_start

import ru.belnolor.car.data.dto.rent_start.RentStartRequest

class RentStartRequestDtoMapper {

    fun mapRentStartRequest(
        telemetry: String?,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    ): RentStartRequest {
        return RentStartRequest(
            bleEnabled = bleEnabled,
            bleOn = bleOn,
            telemetry = telemetry,
            usedTokens = usedTokens,
        )
    }
}
