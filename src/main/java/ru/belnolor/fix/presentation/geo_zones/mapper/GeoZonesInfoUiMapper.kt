/*
 * Turns a geo-zones info response into sheet content and turns failures into UI errors. The shared
 * header mapper builds the header, and a private item mapper converts each zone description.
 */
package ru.belnolor.fix.presentation.geo_zones.mapper

import ru.belnolor.components.error.UiError
import ru.belnolor.components.presentation.mapper.BottomSheetHeaderUiDataMapper
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core_entity.entity.common.nullToEmpty
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.fix.data.dto.GeoZonesInfoResponse
import ru.belnolor.fix.presentation.geo_zones.data.GeoZonesInfoUiData

internal class GeoZonesInfoUiMapper(
    private val bottomSheetHeaderUiDataMapper: BottomSheetHeaderUiDataMapper,
    private val errorUiMapper: ErrorUiMapper,
) {

    fun toContent(data: GeoZonesInfoResponse): GeoZonesInfoUiData.Content {
        val headerData = bottomSheetHeaderUiDataMapper.mapSheetHeader(data.header)
        // Items keep the order of the response list, and an empty list gives content with no
        // items.
        val items = data.zonesDescriptions.map(::toItem)
        return GeoZonesInfoUiData.Content(headerData, items)
    }

    private fun toItem(zonesInfo: GeoZonesInfoResponse.ZonesDescription): GeoZonesInfoUiData.Content.Item {
        val title = zonesInfo.title
        // A null iconUrl gives a null icon rather than an image with an empty URL.
        val icon = zonesInfo.iconUrl?.let { url ->
            ComponentIcon.Image.Url(url.nullToEmpty())
        }

        return GeoZonesInfoUiData.Content.Item(
            title = title,
            icon = icon,
        )
    }

    fun toError(error: Throwable): UiError {
        // Every error is marked retryable, whatever its type.
        return errorUiMapper.toUiError(error, retryable = true)
    }
}
