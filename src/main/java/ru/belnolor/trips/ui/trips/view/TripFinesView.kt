/*
 * A vertical LinearLayout that shows a number of fines. It inflates its layout in init and passes
 * the count on to the bound count view.
 */
package ru.belnolor.trips.ui.trips.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ViewTripFinesBinding
import extensions.inflateLayout
import trips.R

internal class TripFinesView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        inflateLayout(R.layout.view_trip_fines)
    }

    private val viewBinding by viewBinding(ViewTripFinesBinding::bind)

    fun setFines(fines: Int) {
        // Any Int is forwarded unchanged, with no check here for negative values.
        viewBinding.countView.setCount(fines)
    }

}
