/*
 * Builds one SDK Marker from a source's marker options and tags it with the marker and source ids
 * as user data. The icon bitmap is resolved through DGisImageManager. The z-index adds the
 * marker's own value to the source's base value from DGisZIndexManager.
 */
package ru.belnolor.deli_dgis.mapper

import ru.belnolor.deli_dgis.data.DGisMapObjectData
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.extensions.plus
import ru.belnolor.deli_dgis.map.DGisImageManager
import ru.belnolor.deli_dgis.map.DGisZIndexManager
import ru.alneria.sdk.geometry.GeoPointWithElevation
import ru.alneria.sdk.map.Anchor
import ru.alneria.sdk.map.MapDirection
import ru.alneria.sdk.map.Marker
import ru.alneria.sdk.map.MarkerOptions
import ru.alneria.sdk.map.Opacity
import ru.alneria.sdk.map.ZIndex

class DGisMarkerMapper(
    private val imageManager: DGisImageManager,
    private val zIndexManager: DGisZIndexManager,
) {
    /**
     * A missing alpha falls back to full opacity 1f. A missing rotation leaves the map direction
     * unset, and a missing icon or bitmap leaves the icon null.
     */
    fun mapMarker(sourceId: String, markerOptions: DGisMarkers.Options): Marker {
        // The anchor starts from (0, 0), but both coordinates are then replaced by the horizontal
        // and vertical anchor values from the options.
        return Marker(
            MarkerOptions(
                position = GeoPointWithElevation(
                    latitude = markerOptions.position.latitude,
                    longitude = markerOptions.position.longitude,
                ),
                iconOpacity = Opacity(markerOptions.alpha ?: 1f),
                iconMapDirection = markerOptions.rotation?.toDouble()?.let { MapDirection(it) },
                icon = markerOptions.icon?.bitmap?.let { imageManager.getImage(it) },
                anchor = Anchor(0f, 0f)
                    .copy(
                        x = markerOptions.horizontalAnchor.value,
                        y = markerOptions.verticalAnchor.value,
                    ),
                userData = DGisMapObjectData.Marker(objectId = markerOptions.markerId, sourceId = sourceId),
                zIndex = zIndexManager.getZIndex(sourceId) + ZIndex(markerOptions.zIndex),
            ),
        )
    }
}
