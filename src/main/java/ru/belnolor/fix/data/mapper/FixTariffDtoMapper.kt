/*
 * Converts between the older fixed-price tariff DTOs and domain entities. mapToFixInfo flattens an
 * OldFixTariffResponse into FixInfo, using the injected module, badge and coordinate mappers for
 * nested parts and JsonReader for the confirmation payload. mapToRequest builds the outgoing
 * OldFixTariffRequest from FixInfoRequestData.
 */
package ru.belnolor.fix.data.mapper

import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.dto.UniversalRoundedBadgeDto
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.common.domain.mapper.JsonReader
import ru.belnolor.components.data.mapper.BadgeDtoMapper
import ru.belnolor.components.data.mapper.ModuleDtoMapper
import ru.belnolor.fix.data.dto.old.OldFixTariffRequest
import ru.belnolor.fix.data.dto.old.OldFixTariffResponse
import ru.belnolor.fix.domain.entity.old.FixInfo
import ru.belnolor.fix.domain.entity.old.FixInfoRequestData
import ru.belnolor.util.extensions.orZeroInt

@Deprecated(message = "Старая версия тарифа до \"ключа\" с фиксценой")
internal class FixTariffDtoMapper(
    private val jsonReader: JsonReader,
    private val moduleDtoMapper: ModuleDtoMapper,
    private val coordinatesDtoMapper: CoordinatesDtoMapper,
    private val badgeDtoMapper: BadgeDtoMapper
) {

    fun mapToFixInfo(fixTariffResponse: OldFixTariffResponse): FixInfo {
        // A null fixTariff still yields a FixInfo: text fields become empty strings and uiBlocks
        // an empty list. Badges are always mapped with the Red style.
        val uiData = FixInfo.UiData(
            title = fixTariffResponse.fixTariff?.title ?: "",
            label = fixTariffResponse.fixTariff?.label?.text ?: "",
            address = fixTariffResponse.fixTariff?.destination?.address ?: "",
            uiBlocks = fixTariffResponse.fixTariff?.modules?.mapNotNull {
                // Modules that moduleDtoMapper maps to null are dropped from uiBlocks instead of
                // failing the whole mapping.
                moduleDtoMapper.mapModule(it)
            } ?: emptyList(),
            badgeData = fixTariffResponse.fixTariff?.label?.badge?.let { badgeDto ->
                badgeDtoMapper.toBadge(badgeDto, UniversalRoundedBadgeDto.Style.Red)
            }
        )
        // Confirmation stays null when absent and is otherwise re-serialized to a string. Radius
        // defaults to 0, and coordinates go to coordinatesDtoMapper even when null.
        return FixInfo(
            tariffId = fixTariffResponse.fixTariff?.tariffId ?: "",
            confirmation = fixTariffResponse.fixTariff?.confirmationData?.let {
                jsonReader.toJsonString(
                    it
                )
            },
            uiData = uiData,
            destinationData = FixInfo.DestinationData(
                location = coordinatesDtoMapper.toLatLon(fixTariffResponse.fixTariff?.destination?.coordinates),
                radius = fixTariffResponse.fixTariff?.destination?.radiusInMetres.orZeroInt()
            )
        )
    }

    /**
     * params is set only when the bonus flag is non-null, so an unknown choice sends no params
     * object.
     */
    fun mapToRequest(data: FixInfoRequestData) = OldFixTariffRequest(
        carId = data.carId,
        tariffId = data.tariffId,
        coordinates = LatLonDto(data.coordinates.lat, data.coordinates.lon),
        params = data.isBonusUsageEnabled?.let { OldFixTariffRequest.Params(it) }
    )
}
