/*
 * Declares one factory method that turns a Context into a widget View.
 */
package ru.belnolor.cars.navigation.builder

import android.content.Context
import android.view.View

interface GeoZonesWidgetFromCarsBuilder {
    fun createGeoZonesWidget(context: Context): View
}
