/*
 * Models a fixed-tariff response read by kotlinx.serialization, with error fields from
 * PayloadErrorResponse. It holds an optional tariff block, map polygons and reservation data kept
 * as an untyped JsonObject. The nested info pairs a map destination and label with server-driven
 * header, modules and buttons.
 */
package ru.belnolor.fix.data.dto

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import ru.belnolor.address.domain.entity.MapAddressDestination
import ru.belnolor.address.domain.entity.MapAddressLabel
import ru.belnolor.address.domain.entity.MapAddressPolygons
import ru.belnolor.common.data.dto.response.PayloadErrorResponse
import ru.belnolor.core_entity.entity.deli_kit.SheetHeader
import ru.belnolor.core_entity.entity.sdui.SduiButton
import ru.belnolor.core_entity.entity.sdui.SduiModule

/**
 * fixTariff has no default, so with default Json settings its key must be present, though it may
 * be null. The other fields become null when absent.
 */
@Serializable
data class FixTariffResponse(
    val fixTariff: FixTariffInfo?,
    val polygons: MapAddressPolygons? = null,
    val reservationData: JsonObject? = null,
) : PayloadErrorResponse() {
    /**
     * Every field defaults to null, so any subset of keys may be missing.
     */
    @Serializable
    data class FixTariffInfo(
        val destination: MapAddressDestination? = null,
        val label: MapAddressLabel? = null,
        val header: SheetHeader? = null,
        val modules: List<SduiModule>? = null,
        val buttons: List<SduiButton>? = null,
    )
}
