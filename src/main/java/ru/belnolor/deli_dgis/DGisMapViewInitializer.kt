/*
 * Holds the SDK context, location provider, style and sources once, so each DGisMapView can be
 * initialized with only per-screen settings. By default the map is clickable, logo links can be
 * opened, location checks are on, and rendering uses texture mode.
 */
package ru.belnolor.deli_dgis

import androidx.lifecycle.Lifecycle
import java.util.Locale
import ru.belnolor.deli_dgis.data.DGisRenderMode
import ru.belnolor.deli_dgis.data.DGisSource
import ru.belnolor.deli_location_provider.DeliLocationProvider
import ru.alneria.sdk.Context
import ru.alneria.sdk.File

class DGisMapViewInitializer(
    private val dGisContext: Context,
    private val locationProvider: DeliLocationProvider,
    private val style: File,
    private val sources: List<DGisSource>,
) {

    fun initialize(
        mapView: DGisMapView,
        lifecycle: Lifecycle,
        locale: Locale,
        isClickable: Boolean = true,
        isLogoClickable: Boolean = true,
        isMyLocationCheckEnabled: Boolean = true,
        renderMode: DGisRenderMode = DGisRenderMode.Texture,
        onMapReady: (DGisMapHelper) -> Unit,
    ) {
        // The locale is reduced to its language code, for example Locale("ru", "RU") becomes
        // listOf("ru"). The one-element list is never empty, so initMap always applies the locale
        // override.
        mapView.initMap(
            lifecycle = lifecycle,
            dGisContext = dGisContext,
            deliLocationProvider = locationProvider,
            style = style,
            locales = listOf(locale.language),
            sources = sources,
            isClickable = isClickable,
            isLogoClickable = isLogoClickable,
            isMyLocationCheckEnabled = isMyLocationCheckEnabled,
            renderMode = renderMode,
            onMapReady = onMapReady,
        )
    }
}
