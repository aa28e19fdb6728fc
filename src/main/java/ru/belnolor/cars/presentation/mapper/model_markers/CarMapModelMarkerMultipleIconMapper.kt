/*
 * Builds a composite car marker bitmap from a title icon, the highest-priority option label icons,
 * title text and an optional pin icon, then hands it to the base class for placement. Each icon
 * built from a URL is memoized by that URL in the inherited caches. The finished marker is
 * memoized under a key made from its inputs, so repeated calls with unchanged inputs reuse the
 * bitmap instead of rebuilding it.
 */
package ru.belnolor.cars.presentation.mapper.model_markers

import android.graphics.Bitmap

import ru.belnolor.app_config.domain.interactor.AppValuesStorage
import ru.belnolor.cars.domain.entity.Car
import ru.belnolor.cars.domain.entity.CarPinInfo
import ru.belnolor.cars.presentation.builder.CarModelMarkerMultipleIconsBuilder
import ru.belnolor.cars.presentation.builder.CarPinLabelIconBuilder
import ru.belnolor.cars.presentation.builder.CarTitleLabelIconBuilder
import ru.belnolor.cars.presentation.data.CarsZIndexStore
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.util.domain.ResourceManager
import ru.belnolor.util.extensions.orOne

class CarMapModelMarkerMultipleIconMapper(
    override val resourceManager: ResourceManager,
    private val modelMarkerBuilder: CarModelMarkerMultipleIconsBuilder,
    private val titleLabelIconBuilder: CarTitleLabelIconBuilder,
    private val pinLabelIconBuilder: CarPinLabelIconBuilder,
    private val appValuesStorage: AppValuesStorage,
    carsZIndexStore: CarsZIndexStore,
) : BaseCarMapModelMarkerMapper(
    resourceManager = resourceManager,
    carsZIndexStore = carsZIndexStore,
) {

    /**
     * Pin icons and option labels share labelImageCache, keyed by URL; on a miss, the built bitmap
     * is stored before it is returned.
     */
    private suspend fun loadLabelImage(url: String): Bitmap {
        return labelImageCache[url] ?: pinLabelIconBuilder.build(url = url).also {
            labelImageCache.put(url, it)
        }
    }

    private suspend fun loadTitleImage(url: String) = titleImageCache[url] ?: titleLabelIconBuilder
        .buildIcon(url = url)
        .also { titleImageCache.put(url, it) }

    override suspend fun toModelMarker(car: Car, carPin: CarPinInfo?): DGisMarkers.Options {
        val titleLabel = car.style.pinIconUrl
        // An empty pin icon URL yields no title bitmap and skips the cache lookup.
        val titleIconBitmap = titleLabel
            .takeIf { it.isNotEmpty() }
            ?.let { loadTitleImage(it) }
        // The options are ranked by priority before the limit is applied, so the highest-priority
        // icons are kept. A null limit from the config means one.
        val iconBitmapsByPriority = car.options.values
            .filter { it.labelImageUrl.isNotEmpty() }
            .sortedByDescending { it.priority }
            .take(appValuesStorage.maxMapOptionIcons.orOne())
            .map { option -> loadLabelImage(url = option.labelImageUrl) }

        val titleText = buildTitleText(car, carPin)
        val pinUrl = carPin?.iconUrl
        // A null or empty pin URL leaves the end icon out.
        val pinIcon: Bitmap? = pinUrl?.takeIf { it.isNotEmpty() }?.let { loadLabelImage(it) }

        // The key joins the pin URL, the option bitmaps' string forms, the title icon URL and the
        // title text, and a null pin URL appears as the text null.
        val bitmapCacheKey = "$pinUrl $iconBitmapsByPriority $titleLabel $titleText"
        val iconModelInfo = markerCache[bitmapCacheKey] ?: modelMarkerBuilder
            .buildMarker(
                titleLabel = titleText,
                titleBitmap = titleIconBitmap,
                iconOptionLabels = iconBitmapsByPriority,
                iconEnd = pinIcon
            )
            .also { markerCache.put(bitmapCacheKey, it) }

        return createMarkerOptions(car, iconModelInfo)
    }
}
