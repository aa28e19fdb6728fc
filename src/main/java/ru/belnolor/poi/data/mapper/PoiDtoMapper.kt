/*
 * Converts network DTOs for points of interest into domain entities, replacing missing fields with
 * defaults rather than failing. mapPois builds map items from the list response, handing
 * coordinates to CoordinatesDtoMapper and hints, overlay positions and zoom levels to private
 * helpers. mapPoiDetails passes the action to ActionDtoMapper, and mapPoiViewedInfo reads the
 * viewed flag. The mapper keeps no state between calls.
 */
package ru.belnolor.poi.data.mapper

import ru.belnolor.common.data.dto.LatLonDto
import ru.belnolor.common.data.mapper.CoordinatesDtoMapper
import ru.belnolor.components.data.mapper.ActionDtoMapper
import ru.belnolor.network.entity.iconUrl
import ru.belnolor.poi.data.dto.PoiDetailsResponse
import ru.belnolor.poi.data.dto.PoiListItemDto
import ru.belnolor.poi.data.dto.PoiViewedInfoResponse
import ru.belnolor.poi.data.dto.PoisResponse
import ru.belnolor.poi.domain.entity.PoiDetails
import ru.belnolor.poi.domain.entity.PoiMapItem
import ru.belnolor.poi.domain.entity.PoiMapItem.Hint
import ru.belnolor.poi.domain.entity.PoiShowOnZoomLevel
import ru.belnolor.poi.domain.entity.PoiShowOnZoomLevel.CarsPins
import ru.belnolor.poi.domain.entity.PoiShowOnZoomLevel.CarsPreviews
import ru.belnolor.poi.domain.entity.PoiShowOnZoomLevel.Regions
import ru.belnolor.poi.domain.entity.PoiViewedInfo
import ru.belnolor.util.extensions.orZero
import ru.belnolor.util.extensions.orZeroInt

internal class PoiDtoMapper(
    private val coordinatesMapper: CoordinatesDtoMapper,
    private val actionMapper: ActionDtoMapper,
) {
    /**
     * Matching is exact and case-sensitive, so an unknown or differently cased value becomes null.
     * For example, align "Bottom" or display "EXTERNAL" maps to null. A missing padding becomes 0.
     */
    private fun mapHint(hintDto: PoiListItemDto.Pin.Hint): PoiMapItem.Hint {
        return PoiMapItem.Hint(
            text = hintDto.text,
            imageUrl = iconUrl(hintDto.imageUrl),
            align = when (hintDto.align) {
                "bottom" -> Hint.Align.Bottom
                "bottomLeft" -> Hint.Align.BottomLeft
                "bottomRight" -> Hint.Align.BottomRight
                "top" -> Hint.Align.Top
                "topLeft" -> Hint.Align.TopLeft
                "topRight" -> Hint.Align.TopRight
                "left" -> Hint.Align.Left
                "right" -> Hint.Align.Right

                else -> null
            },
            display = when (hintDto.display) {
                "external" -> Hint.Display.External
                "internal" -> Hint.Display.Internal

                else -> null
            },
            padding = hintDto.padding.orZeroInt(),
        )
    }

    /**
     * A null overlay, or a missing x or y, yields zero for that axis, so the pin falls back to the
     * screen origin.
     */
    private fun mapOverlayPosition(positionDto: PoiListItemDto.Pin.Position.Overlay?): PoiMapItem.Position.ByScreen {
        return PoiMapItem.Position.ByScreen(
            x = positionDto?.x.orZero(),
            y = positionDto?.y.orZero(),
        )
    }

    /**
     * Any other value, including null, falls back to CarsPreviews.
     */
    private fun mapZoomLevel(zoomLevelVisibility: String?): PoiShowOnZoomLevel {
        return when (zoomLevelVisibility) {
            "zoomRegions" -> Regions
            "zoomCarsPins" -> CarsPins

            else -> CarsPreviews
        }
    }

    /**
     * A null list gives an empty result. An item is dropped when it has no pin, or when its
     * position is neither Map nor Overlay, which includes a null position. A missing id becomes an
     * empty string, and ids are not checked for duplicates.
     */
    fun mapPois(poisResponse: PoisResponse): List<PoiMapItem> {
        return poisResponse.poi?.mapNotNull { dto ->
            val pin = dto.pin ?: return@mapNotNull null
            PoiMapItem(
                id = dto.id.orEmpty(),
                icon = PoiMapItem.Icon(
                    url = iconUrl(pin.icon?.url),
                    size = pin.icon?.size.orZeroInt(),
                ),
                position = when (val p = pin.position) {
                    is PoiListItemDto.Pin.Position.Map -> {
                        // Raw lat and lon go through CoordinatesDtoMapper before being wrapped as
                        // a coordinate position.
                        LatLonDto(p.lat, p.lon).let(coordinatesMapper::toLatLon)
                            .let { PoiMapItem.Position.ByCoordinates(it) }
                    }

                    is PoiListItemDto.Pin.Position.Overlay -> mapOverlayPosition(p)

                    else -> return@mapNotNull null
                },
                showOnZoomLevel = mapZoomLevel(pin.minZoomLevelVisibility),
                hint = pin.hint?.let(::mapHint),
            )
        } ?: emptyList()
    }

    /**
     * A missing id becomes an empty string. The action, even when null, is passed unchanged to
     * ActionDtoMapper.
     */
    fun mapPoiDetails(dto: PoiDetailsResponse): PoiDetails {
        return PoiDetails(
            id = dto.id.orEmpty(),
            action = dto.action.let(actionMapper::toUiBlockAction),
        )
    }

    /**
     * A missing shouldInvalidate is read as false, so no refresh is signalled.
     */
    fun mapPoiViewedInfo(poiViewedInfoResponse: PoiViewedInfoResponse): PoiViewedInfo {
        return PoiViewedInfo(
            id = poiViewedInfoResponse.id.orEmpty(),
            shouldInvalidate = poiViewedInfoResponse.shouldInvalidate ?: false,
        )
    }
}
