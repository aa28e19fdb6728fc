/*
 * Implements the cars module's builder contract so that module receives a geo zones widget view.
 */
package ru.belnolor.app.builders

import android.content.Context
import android.view.View
import ru.belnolor.cars.navigation.builder.GeoZonesWidgetFromCarsBuilder
import ru.belnolor.geo_zones.ui.GeoZonesWidget

internal class GeoZonesWidgetBuilder : GeoZonesWidgetFromCarsBuilder {

    /**
     * Each call builds a new widget from the given context, with no caching.
     */
    override fun createGeoZonesWidget(context: Context): View {
        return GeoZonesWidget(context)
    }
}
