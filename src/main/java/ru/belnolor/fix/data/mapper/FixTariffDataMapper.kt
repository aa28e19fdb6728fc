/*
 * Builds the newer fixed-price tariff request from map and user state. createRequest converts the
 * visible map area to bounds through MapAreaBoundsMapper. It passes the optional params to
 * buildParams, which merges the bonus and payment choices into a block that can be null.
 */
package ru.belnolor.fix.data.mapper

import kotlinx.serialization.json.JsonObject

import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.core_entity.entity.common.LatLon
import ru.belnolor.fix.data.dto.FixTariffRequest
import ru.belnolor.fix.presentation.map.data.BonusUsageState
import ru.belnolor.map_new.domain.mappers.MapAreaBoundsMapper
import ru.belnolor.util.data.MapArea

class FixTariffDataMapper(
    private val mapAreaBoundsMapper: MapAreaBoundsMapper
) {

    private fun buildParams(
        bonusUsageState: BonusUsageState,
        paymentMethodType: PaymentMethodType?,
    ): FixTariffRequest.Params? {
        // Unspecified maps to null, so the bonus flag can be absent instead of being forced to
        // false.
        val isBonusUsageEnabled = when (bonusUsageState) {
            BonusUsageState.On -> true
            BonusUsageState.Off -> false
            BonusUsageState.Unspecified -> null
        }

        val paymentMethod = paymentMethodType?.value

        // Params are built when at least one value is known. For example, Unspecified with a null
        // payment type gives null params, while Off with no payment type gives Params(false,
        // null).
        return if (isBonusUsageEnabled != null || paymentMethod != null) {
            FixTariffRequest.Params(
                enableBonusUsage = isBonusUsageEnabled,
                paymentMethodType = paymentMethod,
            )
        } else {
            null
        }
    }

    fun createRequest(
        carId: Int,
        tariffId: String,
        zoom: Float,
        area: MapArea,
        centerCoordinates: LatLon,
        bonusUsageState: BonusUsageState,
        paymentMethodType: PaymentMethodType?,
        confirmationData: JsonObject?,
    ): FixTariffRequest = FixTariffRequest(
        carId = carId,
        zoom = zoom,
        bounds = mapAreaBoundsMapper.toBounds(area),
        tariffId = tariffId,
        coordinates = centerCoordinates,
        params = buildParams(
            bonusUsageState,
            paymentMethodType
        ),
        confirmationData = confirmationData,
    )
}
