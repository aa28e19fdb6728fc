/*
 * Turns a car into 2GIS marker options. Subclasses build or fetch a marker bitmap from the shared
 * LRU bitmap caches. createMarkerOptions then places that bitmap at the car's location, with a
 * z-index from CarsZIndexStore and an anchor derived from the pin width. buildTitleText supplies
 * the title text that subclasses render into the bitmap.
 */
package ru.belnolor.cars.presentation.mapper.model_markers

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.LruCache

import ru.belnolor.cars.R
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarPinInfo
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.extensions.toDGisCoordinates
import ru.belnolor.util.android.extensions.fromHtmlString
import ru.belnolor.util.domain.ResourceManager

abstract class BaseCarMapModelMarkerMapper(
    open val resourceManager: ResourceManager,
    private val carsZIndexStore: CarsZIndexStore,
) : CarMapModelMarkerMapper {

    /**
     * Each cache holds at most CACHE_SIZE bytes of bitmaps, because LruCache.sizeOf is
     * overridden to count each bitmap by its byte size.
     */
    protected val titleImageCache = createBitmapCache()
    protected val labelImageCache = createBitmapCache()
    protected val markerCache = createBitmapCache()

    private fun createBitmapCache(): LruCache<String, Bitmap> =
        object : LruCache<String, Bitmap>(CACHE_SIZE) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }

    protected fun createMarkerOptions(
        car: Car,
        iconModelInfo: Bitmap,
    ): DGisMarkers.Options {
        // The vertical anchor is 1 minus half the pin width divided by the bitmap height; for
        // example, a width of 40 px and a height of 100 px give 1 - 0.2 = 0.8.
        return DGisMarkers.Options(
            markerId = car.id,
            position = car.location.latLon.toDGisCoordinates(),
            icon = DGisMarkers.Options.Icon(iconModelInfo),
            verticalAnchor = DGisMarkers.Options.VerticalAnchor.Custom(
                1 - iconWidth / iconModelInfo.height / 2
            ),
            zIndex = carsZIndexStore.getCarZIndex(car = car)
        )
    }

    protected fun buildTitleText(car: Car, carPin: CarPinInfo?): Spanned {
        // The display name is parsed from HTML first, and a null pin or null pin text appends
        // nothing.
        return SpannableStringBuilder(car.getDisplayName().fromHtmlString())
            .append(carPin?.text.orEmpty())
    }

    /**
     * Computed once on first use as the pin size dimension minus two space2 gaps, kept as a float
     * so the anchor division is not integer division.
     */
    private val iconWidth by lazy {
        (resourceManager.getDimensionPixelSize(R.dimen.car_marker_pin_size) - Spaces.space2 * 2).toFloat()
    }

    private companion object {
        const val CACHE_SIZE = 327720
    }

}
