/*
 * Hosts an SDK map inside a FrameLayout. The constructor inflates a layout that holds a container.
 * initMap builds a MapView with the given style and render mode, registers it on the lifecycle,
 * adds it to the container and requests the map asynchronously. When the map arrives, interaction
 * is turned off if requested, and the caller receives a DGisMapHelper that bundles the map, a view
 * controller, the sources, the location provider and an object store. URIs the map asks to open
 * reach openLink only when isLogoClickable is true.
 */
package ru.belnolor.deli_dgis

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.deli_dgis.data.DGisRenderMode
import ru.belnolor.deli_dgis.data.DGisSource
import ru.belnolor.deli_dgis.databinding.ViewMapDgisBinding
import ru.belnolor.deli_dgis.di.createMapObjectStore
import ru.belnolor.deli_dgis.di.createMapOptions
import ru.belnolor.deli_dgis.di.createMapViewController
import ru.belnolor.deli_dgis.map.DGisMapObjectStore
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.belnolor.util.android.extensions.openLink
import ru.alneria.sdk.Context as DGisContext
import ru.alneria.sdk.File
import ru.alneria.sdk.map.Map
import ru.alneria.sdk.map.MapView
import ru.alneria.sdk.platform.PlatformGlobal

class DGisMapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * In the layout editor and at runtime the binding is bound lazily, after init has inflated
     * the layout.
     */
    private val viewBindingDelegate: ViewBindingProperty<DGisMapView, ViewMapDgisBinding> = if (isInEditMode) {
        LazyViewBindingProperty { ViewMapDgisBinding.bind(it) }
    } else {
        LazyViewBindingProperty { ViewMapDgisBinding.bind(it) }
    }

    private val viewBinding by viewBindingDelegate

    init {
        // Inflating with this view as the root attaches the layout immediately, so the lazy
        // binding can find mapContainer on its first access in initMap.
        inflate(context, R.layout.view_map_dgis, this)
    }

    /**
     * Each call adds another MapView to the container and registers another lifecycle observer.
     */
    internal fun initMap(
        lifecycle: Lifecycle,
        dGisContext: DGisContext,
        deliLocationProvider: DeliLocationProvider,
        style: File,
        locales: List<String>?,
        sources: List<DGisSource>,
        isClickable: Boolean,
        isLogoClickable: Boolean,
        isMyLocationCheckEnabled: Boolean,
        renderMode: DGisRenderMode,
        onMapReady: (DGisMapHelper) -> Unit,
    ) {
        // Locales are overridden only when the list has at least one entry; a null or empty list
        // leaves the SDK defaults.
        locales
            ?.takeIf {
                it.isNotEmpty()
            }
            ?.let {
                // The override goes through the SDK context before the MapView is created below.
                PlatformGlobal.getLocaleManager(dGisContext).overrideLocales(it)
            }

        val mapView = MapView(
            context,
            createMapOptions(
                mapStyle = style,
                mapRenderMode = renderMode
            ),
        ).apply {
            setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dgis_map_background,
                )
            )
            setUriOpener { uri -> openUri(isLogoClickable, uri) }
        }
        // addObserver makes the MapView receive the host lifecycle's events, starting from the
        // lifecycle's current state.
        lifecycle.addObserver(mapView)

        viewBinding.mapContainer.addView(mapView)

        // The object store is built before the asynchronous request, so it is ready when the map
        // callback runs.
        val store = createMapObjectStore(
            dGisContext = dGisContext,
            localSources = sources,
        )
        // Inside the lambda, the named arguments select the private onMapReady member rather than
        // the callback parameter of the same name. The callback itself is passed along as the last
        // argument.
        mapView.getMapAsync { map ->
            onMapReady(
                mapView = mapView,
                dGisContext = dGisContext,
                map = map,
                sources = sources,
                isClickable = isClickable,
                lifecycle = lifecycle,
                locProvider = deliLocationProvider,
                isMyLocationCheckEnabled = isMyLocationCheckEnabled,
                store = store,
                onMapReady = onMapReady,
            )
        }
    }

    /**
     * Defined on MapView so that it uses the map view's context to open the link. When
     * isLogoClickable is false, the URI is dropped.
     */
    private fun MapView.openUri(
        isLogoClickable: Boolean,
        uri: String
    ) {
        if (isLogoClickable) {
            context.openLink(uri)
        }
    }

    private fun onMapReady(
        mapView: MapView,
        dGisContext: DGisContext,
        map: Map,
        sources: List<DGisSource>,
        isClickable: Boolean,
        lifecycle: Lifecycle,
        locProvider: DeliLocationProvider,
        isMyLocationCheckEnabled: Boolean,
        store: DGisMapObjectStore,
        onMapReady: (DGisMapHelper) -> Unit,
    ) {
        // This only switches interaction off. A clickable map keeps whatever interactivity the SDK
        // gives it by default.
        if (!isClickable) {
            map.isInteractive = false
        }

        // The controller wraps the same mapView that the map came from, and the helper gets the
        // same lifecycle and sources that were passed to initMap.
        onMapReady(
            DGisMapHelper(
                context = mapView.context,
                sdkContext = dGisContext,
                mapController = createMapViewController(mapView),
                map = map,
                sources = sources,
                lifecycle = lifecycle,
                myLocationCheckEnabled = isMyLocationCheckEnabled,
                locationProvider = locProvider,
                mapObjectStore = store,
            )
        )
    }
}
