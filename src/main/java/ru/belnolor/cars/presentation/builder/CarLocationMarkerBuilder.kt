/*
 * Converts one fixed bundled drawable resource into a Bitmap through the context, for the car
 * location map marker.
 */
package ru.belnolor.cars.presentation.builder

import android.content.Context
import android.graphics.Bitmap
import ru.belnolor.cars.R
import ru.belnolor.util.android.extensions.resourceToBitmap

class CarLocationMarkerBuilder(private val context: Context) {

    fun buildBitmap(): Bitmap {
        return context.resourceToBitmap(R.drawable.i)
    }
}
