/*
 * Turns a map of POI items into marker data keyed by the same ids, doing the work on the default
 * dispatcher. For each item it converts the position, asks PoiMarkerBuilder for a pin icon and,
 * when a hint exists, for the hint bitmap and its shadowed icon. The pin, hint and shadowed sizes
 * then feed verticalAnchor and horizontalAnchor, which turn the align, padding and the two
 * injected offsets into anchor fractions around 0.5. Items whose pin icon cannot be built are left
 * out of the result.
 */
package ru.belnolor.cars.presentation.mapper

import kotlin.math.absoluteValue
import kotlinx.coroutines.withContext
import ru.belnolor.cars.domain.entity.PoiId
import ru.belnolor.cars.domain.entity.marker.PoiMarkerData
import ru.belnolor.cars.presentation.builder.PoiMarkerBuilder
import ru.belnolor.deli_dgis.data.DGisMarkers.Options
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.poi.domain.entity.PoiMapItem
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.extensions.orZeroInt

/**
 * poiInternalHintMargin is added only for the four corner alignments in horizontal anchoring;
 * hintToShadowVerticalOffset is passed to createHintIcon and is also used in vertical anchoring.
 */
class PoiMarkersDataBuilder(
    private val poiMarkerBuilder: PoiMarkerBuilder,
    private val poiInternalHintMargin: Int,
    private val hintToShadowVerticalOffset: Float,
    private val dispatchersProvider: DispatchersProvider,
) {

    suspend fun buildData(
        poi: Map<PoiId, PoiMapItem>,
    ) = withContext(dispatchersProvider.default) {
        buildMap {
            // Each entry is handled on its own, so the output can hold fewer entries than the
            // input when a pin icon cannot be built for an item.
            poi.entries.forEach { (poiId, poiMapItem) ->
                val position = when (val position = poiMapItem.position) {
                    is PoiMapItem.Position.ByCoordinates -> {
                        PoiMarkerData.Position.Coordinates(
                            dGisCoordinates = position.latLon.toDGisCoordinates()
                        )
                    }
                    is PoiMapItem.Position.ByScreen -> {
                        PoiMarkerData.Position.ByScreen(
                            x = position.x,
                            y = position.y
                        )
                    }
                }

                val pinIcon = poiMarkerBuilder
                    .buildPinIcon(
                        iconUrl = poiMapItem.icon.url,
                        iconSize = poiMapItem.icon.size
                    ) ?: return@forEach

                // hintDef is null when there is no hint, when createHintIcon returns null or when
                // the hint bitmap is null; in each of these cases the marker is still added, just
                // without a hint.
                val hintDef = poiMapItem.hint?.let { hint ->
                    val bitmap = poiMarkerBuilder.buildHintBitmap(hint.imageUrl, hint.text)
                    val icon = poiMarkerBuilder
                        .createHintIcon(bitmap, hintToShadowVerticalOffset) ?: return@let null

                    bitmap ?: return@let null

                    // Without both bitmaps the anchor falls back to the default one
                    val vertical = run {
                        verticalAnchor(
                            pinHeight = pinIcon.bitmap?.height?.toFloat() ?: return@run null,
                            hintHeight = bitmap.height.toFloat(),
                            hintWithShadowHeight = icon.bitmap?.height?.toFloat() ?: return@run null,
                            hintPadding = hint.padding.orZeroInt(),
                            hintAlign = hint.align
                        )
                    } ?: Options.VerticalAnchor.Default

                    val horizontal = run {
                        horizontalAnchor(
                            pinWidth = pinIcon.bitmap?.width?.toFloat() ?: return@run null,
                            hintWidth = bitmap.width.toFloat(),
                            hintWithShadowWidth = icon.bitmap?.width?.toFloat() ?: return@run null,
                            hintPadding = hint.padding.orZeroInt(),
                            hintAlign = hint.align
                        )
                    } ?: Options.HorizontalAnchor.Default

                    PoiMarkerData.HintData(
                        hintIcon = icon,
                        hintVerticalAnchor = vertical,
                        hintHorizontalAnchor = horizontal
                    )
                }

                this@buildMap[poiId] = PoiMarkerData(
                    id = poiId,
                    showOnZoomLevel = poiMapItem.showOnZoomLevel,
                    position = position,
                    pinIcon = pinIcon,
                    hintData = hintDef
                )
            }
        }
    }

    /**
     * Offsets the anchor from 0.5 by a fraction of the hint width scaled by sizeRatio. Example for
     * BottomLeft with pinWidth 40, hintWidth 100, hintWithShadowWidth 120, paddingInPx 0 and
     * poiInternalHintMargin 10: sizeRatio is 100/120, shadowRightMargin is 30, marginInPx is
     * 40+30=70, translation is (70+0+10)/100*0.833=0.667, and the anchor is 1.167.
     */
    private fun horizontalAnchor(
        pinWidth: Float,
        hintWidth: Float,
        hintWithShadowWidth: Float,
        hintPadding: Int,
        hintAlign: PoiMapItem.Hint.Align?
    ): Options.HorizontalAnchor {
        val paddingInPx = hintPadding.dpToPx()
        val sizeRatio = hintWidth / hintWithShadowWidth
        val shadowRightMargin = (hintWidth - pinWidth).absoluteValue / 2
        // Both branches equal half the sum of the two widths: the narrower width plus half the
        // difference between them.
        val marginInPx = if (pinWidth > hintWidth) {
            hintWidth + shadowRightMargin
        } else {
            pinWidth + shadowRightMargin
        }
        // Only corner alignments add poiInternalHintMargin; Top, Bottom and null give 0 here, and
        // the result of the whole when is multiplied by sizeRatio.
        val translation = when (hintAlign) {
            PoiMapItem.Hint.Align.BottomLeft -> (marginInPx + paddingInPx + poiInternalHintMargin) / hintWidth
            PoiMapItem.Hint.Align.BottomRight -> (marginInPx + paddingInPx + poiInternalHintMargin) / hintWidth
            PoiMapItem.Hint.Align.TopLeft -> (marginInPx + paddingInPx + poiInternalHintMargin) / hintWidth
            PoiMapItem.Hint.Align.TopRight -> (marginInPx + paddingInPx + poiInternalHintMargin) / hintWidth
            PoiMapItem.Hint.Align.Bottom -> 0f
            PoiMapItem.Hint.Align.Left -> (marginInPx + paddingInPx) / hintWidth
            PoiMapItem.Hint.Align.Right -> (marginInPx + paddingInPx) / hintWidth
            PoiMapItem.Hint.Align.Top -> 0f
            null -> 0f
        } * sizeRatio

        // Left-side alignments move the anchor above 0.5 and right-side ones below it; Top, Bottom
        // and null keep the default anchor, so their zero translation is never used.
        return when (hintAlign) {
            PoiMapItem.Hint.Align.BottomLeft -> Options.HorizontalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.BottomRight -> Options.HorizontalAnchor.Custom(0.5f - translation)
            PoiMapItem.Hint.Align.TopLeft -> Options.HorizontalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.TopRight -> Options.HorizontalAnchor.Custom(0.5f - translation)
            PoiMapItem.Hint.Align.Bottom -> Options.HorizontalAnchor.Default
            PoiMapItem.Hint.Align.Left -> Options.HorizontalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.Right -> Options.HorizontalAnchor.Custom(0.5f - translation)
            PoiMapItem.Hint.Align.Top -> Options.HorizontalAnchor.Default
            null -> Options.HorizontalAnchor.Default
        }
    }

    /**
     * Builds the vertical anchor the same way, dividing the when result by hintHeight and then
     * multiplying it by sizeRatio. Example for BottomLeft with pinHeight 50, hintHeight 40,
     * hintWithShadowHeight 50 and hintToShadowVerticalOffset 4: sizeRatio is 0.8,
     * shadowBottomMargin is 5, translation is (5+4/0.8)/40*0.8=0.2, and the anchor is 0.5-0.2=0.3.
     */
    private fun verticalAnchor(
        pinHeight: Float,
        hintHeight: Float,
        hintWithShadowHeight: Float,
        hintPadding: Int,
        hintAlign: PoiMapItem.Hint.Align?
    ): Options.VerticalAnchor {
        val paddingInPx = hintPadding.dpToPx()
        val sizeRatio = hintHeight / hintWithShadowHeight
        val shadowBottomMargin = (hintHeight - pinHeight).absoluteValue / 2
        val marginInPx = if (pinHeight > hintHeight) {
            hintHeight + shadowBottomMargin
        } else {
            pinHeight + shadowBottomMargin
        }
        // Corner alignments use only half the pin-hint height difference, while Bottom, Top and
        // null use marginInPx plus padding; the offset is divided by sizeRatio, then added for
        // bottom alignments and subtracted for top ones and null.
        val translation = when (hintAlign) {
            PoiMapItem.Hint.Align.BottomLeft -> {
                shadowBottomMargin + hintToShadowVerticalOffset / sizeRatio
            }

            PoiMapItem.Hint.Align.BottomRight -> {
                shadowBottomMargin + hintToShadowVerticalOffset / sizeRatio
            }

            PoiMapItem.Hint.Align.TopLeft -> {
                shadowBottomMargin - hintToShadowVerticalOffset / sizeRatio
            }

            PoiMapItem.Hint.Align.TopRight -> {
                shadowBottomMargin - hintToShadowVerticalOffset / sizeRatio
            }

            PoiMapItem.Hint.Align.Bottom -> {
                (marginInPx + paddingInPx + hintToShadowVerticalOffset / sizeRatio)
            }

            // Left and Right ignore the pin and hint sizes and subtract the raw offset, without
            // dividing it by sizeRatio.
            PoiMapItem.Hint.Align.Left -> -hintToShadowVerticalOffset
            PoiMapItem.Hint.Align.Right -> -hintToShadowVerticalOffset
            PoiMapItem.Hint.Align.Top -> {
                (marginInPx + paddingInPx - hintToShadowVerticalOffset / sizeRatio)
            }

            null -> {
                (marginInPx + paddingInPx - hintToShadowVerticalOffset / sizeRatio)
            }
        } / hintHeight * sizeRatio

        // The three bottom alignments subtract the translation from 0.5 and every other case, null
        // included, adds it; unlike horizontal anchoring, no case falls back to Default.
        return when (hintAlign) {
            PoiMapItem.Hint.Align.BottomLeft -> Options.VerticalAnchor.Custom(0.5f - translation)
            PoiMapItem.Hint.Align.BottomRight -> Options.VerticalAnchor.Custom(0.5f - translation)
            PoiMapItem.Hint.Align.TopLeft -> Options.VerticalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.TopRight -> Options.VerticalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.Bottom -> Options.VerticalAnchor.Custom(0.5f - translation)
            PoiMapItem.Hint.Align.Left -> Options.VerticalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.Right -> Options.VerticalAnchor.Custom(0.5f + translation)
            PoiMapItem.Hint.Align.Top -> Options.VerticalAnchor.Custom(0.5f + translation)
            null -> Options.VerticalAnchor.Custom(0.5f + translation)
        }
    }

    companion object
}
