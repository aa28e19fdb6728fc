/*
 * Converts domain cars and route data into option objects for the DGis map layer. Marker bitmaps
 * come from injected builders and are memoised in four LruCaches, so a repeated key reuses the
 * stored bitmap instead of building it again. Car markers take their id from the car, their
 * position from its location converted to DGis coordinates, and their z-index from
 * CarsZIndexStore. Model markers are handed off entirely to CarMapModelMarkerMapper.
 */
package ru.belnolor.cars.presentation.mapper

import android.graphics.Bitmap
import android.util.LruCache
import ru.belnolor.cars.R
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarPinInfo
import ru.belnolor.cars.presentation.builder.CarDotMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarLocationMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarLockMarkerBuilder
import ru.belnolor.cars.presentation.builder.CarPreviewMarkerBuilder
import ru.belnolor.cars.presentation.builder.RouteInfoMarkerBuilder
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.cars.presentation.mapper.model_markers.CarMapModelMarkerMapper
import ru.belnolor.common.domain.entity.RouteData
import ru.belnolor.deli_dgis.data.DGisCircles
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.deli_dgis.data.options.DGisFillOptions
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.util.data.LatLon
import ru.belnolor.util.domain.ResourceManager

class CarMapObjectMapper(
    private val resourceManager: ResourceManager,
    private val carsZIndexStore: CarsZIndexStore,
    private val carDotMarkerBuilder: CarDotMarkerBuilder,
    private val carPreviewMarkerBuilder: CarPreviewMarkerBuilder,
    private val carLockMarkerBuilder: CarLockMarkerBuilder,
    private val carLocationMarkerBuilder: CarLocationMarkerBuilder,
    private val routeInfoMarkerBuilder: RouteInfoMarkerBuilder,
    private val carMapModelMarkerMapper: CarMapModelMarkerMapper,
) {

    /**
     * These caches use the default sizeOf, which counts each bitmap as one, so the constructor
     * argument limits the number of entries, not bytes.
     */
    private val dotMarkerCache = LruCache<String, Bitmap>(327720)
    private val previewCache = LruCache<String, Bitmap>(327720)
    private val markerCache = LruCache<String, Bitmap>(327720)
    private val routeCache = LruCache<String, Bitmap>(327720)

    suspend fun toDotMarker(car: Car) = with(car) {
        // The car's own pin image wins. When style.pin is empty (""), model.image is used, and
        // that chosen string is also the cache key.
        val image = style.pin.ifEmpty { model.image }
        // A cache miss builds the bitmap through a suspending builder and stores it under the
        // chosen image key.
        val bitmap = dotMarkerCache[image] ?: carDotMarkerBuilder.build(image).also {
            dotMarkerCache.put(image, it)
        }

        DGisMarkers.Options(
            markerId = id,
            position = location.latLon.toDGisCoordinates(),
            icon = DGisMarkers.Options.Icon(bitmap),
            zIndex = carsZIndexStore.getCarZIndex(car)
        )
    }

    fun toAccuracyCircle(car: Car) = with(car) {
        // The fill colour is read from resources on every call. The radius is a fixed 20f whatever
        // the car.
        val color = resourceManager.getInt(R.color.car_accuracy_circle)
        DGisCircles.Options(
            center = location.latLon.toDGisCoordinates(),
            radius = 20f,
            fill = DGisFillOptions(color)
        )
    }

    fun toLocationMarker(car: Car) = with(car) {
        // The location and lock icons share markerCache under separate fixed keys, so each is
        // built once and reused for all cars.
        val icon = markerCache[CAR_LOCATION_KEY] ?: carLocationMarkerBuilder.buildBitmap().also {
            markerCache.put(CAR_LOCATION_KEY, it)
        }

        DGisMarkers.Options(
            markerId = id,
            position = location.latLon.toDGisCoordinates(),
            icon = DGisMarkers.Options.Icon(icon),
            verticalAnchor = DGisMarkers.Options.VerticalAnchor.Bottom,
            zIndex = carsZIndexStore.getCarZIndex(car)
        )
    }

    fun toLockMarker(car: Car): DGisMarkers.Options? = with(car) {
        // Unblocked cars get no lock marker, and callers receive null.
        if (!isBlocked) return null
        val icon = markerCache[CAR_LOCK_KEY] ?: carLockMarkerBuilder.buildBitmap().also {
            markerCache.put(CAR_LOCK_KEY, it)
        }

        DGisMarkers.Options(
            markerId = id,
            position = location.latLon.toDGisCoordinates(),
            icon = DGisMarkers.Options.Icon(icon),
            zIndex = carsZIndexStore.getCarZIndex(car)
        )
    }

    /**
     * This delegates to the model marker mapper with the optional pin info, which may be null.
     */
    suspend fun toModelMarker(
        car: Car,
        carPin: CarPinInfo?,
    ): DGisMarkers.Options = carMapModelMarkerMapper.toModelMarker(car, carPin)

    suspend fun toPreviewCoverMarker(
        car: Car,
        cover: String,
    ): DGisMarkers.Options {
        // The preview cache is keyed by the cover string, so cars that share a cover share one
        // bitmap.
        val previewIcon = previewCache.get(cover) ?: carPreviewMarkerBuilder.buildMarker(cover).also {
            previewCache.put(cover, it)
        }
        return DGisMarkers.Options(
            markerId = car.id,
            position = car.location.latLon.toDGisCoordinates(),
            icon = DGisMarkers.Options.Icon(previewIcon),
            rotation = car.rotation + 90f,
            zIndex = carsZIndexStore.getCarZIndex(car)
        )
    }

    suspend fun toPreviewDefaultMarker(car: Car): DGisMarkers.Options {
        // The default preview is stored in the same cache as cover previews, under a fixed key.
        val previewIcon = previewCache.get(CAR_DEFAULT_COVER_KEY)
            ?: carPreviewMarkerBuilder.buildDefaultMarker().also {
                previewCache.put(CAR_DEFAULT_COVER_KEY, it)
            }
        return DGisMarkers.Options(
            markerId = car.id,
            position = car.location.latLon.toDGisCoordinates(),
            icon = DGisMarkers.Options.Icon(previewIcon),
            rotation = car.rotation + 90f,
            zIndex = carsZIndexStore.getCarZIndex(car)
        )
    }

    fun toRoutePolyline(data: RouteData): DGisPolyline.Options {
        return DGisPolyline.Options(
            points = data.points.map { it.toDGisCoordinates() },
            color = resourceManager.getInt(R.color.route_line),
            width = 3f
        )
    }

    fun toRouteInfoMarker(position: LatLon?, text: String): DGisMarkers.Options? {
        // The bitmap is looked up or rendered from the text before the position is checked, and
        // the cache is keyed by the text itself.
        val icon = routeCache.get(text) ?: routeInfoMarkerBuilder.renderTimeBitmap(text).also {
            routeCache.put(text, it)
        }
        val latLon = position?.toDGisCoordinates()
        // A null position gives no marker, so the caller receives null.
        return if (latLon == null) {
            null
        } else {
            DGisMarkers.Options(
                markerId = ROUTE_DURATION_ID,
                position = latLon,
                icon = DGisMarkers.Options.Icon(icon)
            )
        }
    }

    private companion object {
        private const val CAR_LOCATION_KEY = "car_location_key"
        private const val CAR_LOCK_KEY = "car_lock_key"
        private const val CAR_DEFAULT_COVER_KEY = "default_cover"
        private const val ROUTE_DURATION_ID = "route_duration"
    }
}
