/*
 * Shows a route image that reloads whenever data is assigned. The constructor inflates the layout;
 * each assignment then finds the image view and passes the RouteData's two URLs, or empty strings,
 * to the image loader.
 */
package ru.belnolor.trips.ui.trips.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import tripsmodel.RouteData
import imageloading.ImageLoaderHelper
import viewutils.ViewUtils
import tripsresources.ImageDefaults
import tripsresources.Layouts
import tripsresources.ViewIds

class TripRouteView(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    init {
        ViewUtils.inflateLayout(this, Layouts.viewTripRoute)
    }

    /**
     * The null initializer writes the backing field directly, so no image load runs during
     * construction.
     */
    var data: RouteData? = null
        set(value) {
            field = value
            ImageLoaderHelper.loadImage(
                findViewById<ImageView>(ViewIds.imgRoute),
                value?.routeImageUrl() ?: "",
                value?.alternateImageUrl() ?: "",
                ImageDefaults.routePlaceholder, ImageDefaults.routePlaceholder
            )
        }
}
