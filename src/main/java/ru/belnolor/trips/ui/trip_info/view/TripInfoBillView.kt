/*
 * Shows a bill amount next to a button. The view inflates its own layout and binds to it, then
 * exposes the amount text as a property and lets callers attach a click action.
 */
package ru.belnolor.trips.ui.trip_info.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import click.setDebouncedClickListener
import databinding.ViewTripInfoBillBinding
import extensions.bindText
import extensions.inflateLayout
import trips.R

internal class TripInfoBillView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    // The layout has to be inflated before the binding is created in edit mode
    init {
        inflateLayout(R.layout.view_trip_info_bill)
    }

    private val viewBinding by viewBinding(ViewTripInfoBillBinding::bind)

    /**
     * This delegate reads viewBinding during construction, so it depends on the init block above
     * having already inflated the layout.
     */
    var amount: CharSequence by viewBinding.amountText.bindText()

    fun setBillClickAction(action: () -> Unit) {
        // Each tap goes through the debounced click helper before action runs.
        viewBinding.billButton.setDebouncedClickListener { action() }
    }
}
