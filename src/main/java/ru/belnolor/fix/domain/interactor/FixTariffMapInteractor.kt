/*
 * Thin domain layer between the map screen and FixTariffApi, holding no state of its own, so its
 * calls can run in any order. One call returns the tariff legend as the API gives it. The other
 * turns the current map state into a request through FixTariffDataMapper and posts it.
 */
package ru.belnolor.fix.domain.interactor

import kotlinx.serialization.json.JsonObject
import ru.belnolor.bank_cards.domain.entity.PaymentMethodType
import ru.belnolor.common.domain.toCoreLatLon
import ru.belnolor.fix.data.api.FixTariffApi
import ru.belnolor.fix.data.mapper.FixTariffDataMapper
import ru.belnolor.fix.presentation.map.data.BonusUsageState
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.data.MapArea

class FixTariffMapInteractor(
    private val api: FixTariffApi,
    private val dataMapper: FixTariffDataMapper,
) {

    /**
     * Returns the API result unchanged, with its type inferred from getFixTariffLegend.
     */
    suspend fun loadFixTariff() = api.getFixTariffLegend()

    suspend fun loadFixTariffForMap(
        carId: Int,
        tariffId: String,
        zoom: Float,
        area: MapArea,
        centerCoordinates: LatLon,
        bonusUsageState: BonusUsageState,
        paymentMethodType: PaymentMethodType?,
        confirmationData: JsonObject?,
    ) = run {
        // Only the center point is converted, via toCoreLatLon; every other argument passes to the
        // mapper as received.
        val request = dataMapper.createRequest(
            carId = carId,
            tariffId = tariffId,
            zoom = zoom,
            area = area,
            centerCoordinates = centerCoordinates.toCoreLatLon(),
            bonusUsageState = bonusUsageState,
            paymentMethodType = paymentMethodType,
            confirmationData = confirmationData,
        )
        // This is the last expression of run, so the API response becomes the function's return
        // value.
        api.postFixTariffRequest(request)
    }
}
