/*
 * Produces route preview bitmaps from a single off-screen 2GIS map and emits them as a Flow. Each
 * call first emits bitmaps already cached for the route id and screen key. If any remain, it
 * creates the map helper once, sized from the first uncached route. It then sets that route's
 * padding, polyline, markers and camera, and takes a snapshot. The map helper is kept between
 * calls, so later calls skip setup unless a cancellation during creation cleared it.
 */
package ru.belnolor.ride_route_ui.data.interactor

import android.util.DisplayMetrics
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_dgis.DGisMapHelper
import ru.belnolor.deli_dgis.DGisMapViewInitializer
import ru.belnolor.deli_dgis.data.DGisMarkers
import ru.belnolor.deli_dgis.data.DGisPolyline
import ru.belnolor.deli_dgis.data.options.DGisCameraOptions
import ru.belnolor.design_system.components.map_preview.MapPreviewImageParameters
import ru.belnolor.language.domain.interactor.LanguageProvider
import ru.belnolor.ride_route_ui.domain.entity.RideRoutePreview
import ru.belnolor.ride_route_ui.domain.entity.RoutePreviewResult
import ru.belnolor.ride_route_ui.ui.view.MapPreviewStubView
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.extensions.resumeSafely

internal class RoutePreviewGenerator(
    private val mapViewInitializer: DGisMapViewInitializer,
    private val cache: RouteCache,
    private val languageProvider: LanguageProvider,
) {
    /**
     * Set only once the map reports ready, and reset to null if creation is cancelled; every
     * preview draws on this one helper.
     */
    private var mapHelper: DGisMapHelper? = null

    /**
     * Each padding is computed once, on first use.
     */
    private val smallPadding by lazy(::smallPaddingDp)
    private val largePadding by lazy(::largePaddingDp)
    private val bottomPadding by lazy(::bottomPaddingDp)

    fun generate(
        screenKey: String,
        data: List<RideRoutePreview>,
        stubView: MapPreviewStubView,
        lifecycle: Lifecycle,
    ): Flow<RoutePreviewResult> = flow {
        val works = ArrayList<RideRoutePreview>(data.size)
        data.forEach { previewResult ->
            val bitmap = cache.getBitmap(previewResult.id, screenKey)
            if (bitmap != null) {
                emit(RoutePreviewResult(previewResult.id, bitmap))
            } else {
                works.add(previewResult)
            }
        }
        // Returning here means a fully cached list never creates or touches the map view.
        if (works.isEmpty()) return@flow

        if (mapHelper == null) {
            // The map size is taken from the first uncached route only, so later routes in this
            // call reuse that size even if their parameters differ.
            val parameters = works.firstOrNull()?.parameters
            createMapHelper(stubView, parameters, lifecycle)
        }

        // Each coroutineScope returns only after its async finishes, so previews run one at a time
        // on the shared helper and never overwrite each other's padding, route or camera.
        val resultList = works.map { item ->
            coroutineScope { async { createPreview(item, requireNotNull(mapHelper)) } }
        }.awaitAll().filterNotNull()
        // Failed snapshots were filtered out above, so they are neither cached nor emitted.
        resultList.forEach { result ->
            cache.putBitmap(result.id, screenKey, result.bitmap)
            emit(result)
        }
    }

    private suspend fun createMapHelper(
        view: MapPreviewStubView,
        parameters: MapPreviewImageParameters?,
        lifecycle: Lifecycle,
    ): DGisMapHelper = suspendCancellableCoroutine { continuation ->
        val size = view.resources.displayMetrics.computePreviewSize(parameters)

        view.setMapSize(size.width, size.height)

        // Map initialisation is posted so that it runs after the view has taken the size set
        // above.
        view.post {
            val onHelperCreated: (DGisMapHelper) -> Unit = {
                if (parameters == null) {
                    it.setPadding(
                        Spaces.space16,
                        Spaces.space32 + largePadding,
                        Spaces.space16,
                        Spaces.space32 + largePadding,
                    )
                }
                mapHelper = it
                continuation.resumeSafely(it)
            }

            mapViewInitializer.initialize(
                mapView = view.mapView,
                lifecycle = lifecycle,
                locale = languageProvider.getLocale(),
                onMapReady = onHelperCreated,
            )
        }

        // Drops any posted initialisation that has not run yet and clears the helper, so the next
        // generate call builds it again.
        continuation.invokeOnCancellation {
            view.handler?.removeCallbacksAndMessages(null)
            mapHelper = null
        }
    }

    private data class PreviewSize(
        val height: Int,
        val width: Int,
    )

    private fun DisplayMetrics.computePreviewSize(parameters: MapPreviewImageParameters?): PreviewSize {
        val width = parameters?.width ?: widthPixels
        val additionalHeight = parameters?.height ?: (width / HEIGHT_BY_ASPECT_RATIO).toInt()
        /**
         * Given parameters, the bottom padding is added once; otherwise the large padding is added
         * twice, for top and bottom.
         */
        val height = additionalHeight + if (parameters != null) bottomPadding else largePadding * 2

        /**
         * Example: width 1300, parameter height 200 and bottomPadding 96 give height 296; if
         * maxWidth is 650 px, the scale is 0.5 and the size becomes 650 by 148.
         */
        val scale = if (width > maxWidth) maxWidth / width else 1f
        return PreviewSize(
            height = (height * scale).toInt(),
            width = (width * scale).toInt(),
        )
    }

    private suspend fun createPreview(previewResult: RideRoutePreview, helper: DGisMapHelper): RoutePreviewResult? {
        val previewId = preparePreview(helper, previewResult)
        return getSnapshot(helper, previewId)
    }

    /**
     * A null snapshot yields null, and generate drops that route.
     */
    private suspend fun getSnapshot(helper: DGisMapHelper, previewId: String): RoutePreviewResult? {
        val snapshot = helper.getMapSnapshot() ?: return null
        return RoutePreviewResult(previewId, snapshot)
    }

    private suspend fun preparePreview(helper: DGisMapHelper, data: RideRoutePreview): String =
        suspendCancellableCoroutine { continuation ->
            data.parameters?.let { parameters ->
                with(parameters) {
                    // Each side gets smallPadding on top of the route's own padding; the bottom
                    // also gets the generator's bottomPadding.
                    helper.setPadding(
                        sidePadding + smallPadding,
                        topPadding + smallPadding,
                        sidePadding + smallPadding,
                        bottomPadding + smallPadding + this@RoutePreviewGenerator.bottomPadding,
                    )
                }
            }
            // Every preview uses the same source ids.
            helper.setPolyline(
                sourceId = "deli-car-route",
                polyline = DGisPolyline("CAR_ROUTE", data.options),
            )
            helper.setMarkers(
                sourceId = "deli-trip-pins",
                markers = DGisMarkers("TRIP_PINS", data.markers),
            )
            val camera = DGisCameraOptions(
                animate = false,
                zoom = MIN_CAMERA_ZOOM,
            )
            // With no points there is no camera move, so the id is returned at once, with whatever
            // camera position the map had last.
            if (data.points.isEmpty()) {
                continuation.resumeSafely(data.id)
            } else {
                helper.moveCamera(
                    coordinates = data.points,
                    cameraOptions = camera,
                ) {
                    // Resumes only after the camera move completes, so the snapshot is taken at
                    // the final position.
                    continuation.resumeSafely(data.id)
                }
            }
        }

    private companion object {
        private const val MIN_CAMERA_ZOOM = 16f
        private const val HEIGHT_BY_ASPECT_RATIO: Double = 2.029

        private val maxWidth: Float by lazy { MAX_WIDTH.dpToPx().toFloat() }

        private fun smallPaddingDp() = 4.dpToPx()
        private fun largePaddingDp() = 32.dpToPx()
        private fun bottomPaddingDp() = 48.dpToPx()

        private const val MAX_WIDTH = 325
    }
}
