package ru.belnolor.car.data.mapper.rent_start

import ru.belnolor.car.data.dto.rent_start.RentStartRequest

class RentStartRequestDtoMapper {

    fun mapRentStartRequest(
        telemetry: String,
        usedTokens: List<String>,
        bleEnabled: Boolean,
        bleOn: Boolean
    ): RentStartRequest {
        // The bleOn argument is sent as canOpen, not as the enabled flag.
        return RentStartRequest(
            bleIsEnabled = bleEnabled,
            canOpen = bleOn,
            telemetry = telemetry,
            usedTokens = usedTokens,
        )
    }
}
