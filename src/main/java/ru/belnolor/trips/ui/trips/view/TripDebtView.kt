/*
 * Displays a debt summary. Assigning data fills the count and amount views and decides whether the
 * count group, the amount group and the pay button are visible. Separate methods attach actions to
 * the pay button and to the count view.
 */
package ru.belnolor.trips.ui.trips.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import click.setDebouncedClickListener
import databinding.ViewTripDebtBinding
import extensions.inflateLayout
import extensions.setVisible
import model.TripDebtData
import trips.R

/**
 * Отображение долга
 */
internal class TripDebtView(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    // The layout has to be inflated before the binding is created in edit mode
    init {
        inflateLayout(R.layout.view_trip_debt)
    }

    private val viewBinding by viewBinding(ViewTripDebtBinding::bind)

    /**
     * Assigning null only stores null, so the views keep showing the previous values.
     */
    var data: TripDebtData? = null
        set(value) {
            field = value

            if (value != null) {
                viewBinding.countView.setCount(value.count)
                // The count group shows only for a positive count: a count of 0 hides it and a
                // count of 3 shows it.
                viewBinding.countGroup.setVisible(value.count > 0)

                viewBinding.amountText.text = value.amount
                viewBinding.amountGroup.setVisible(value.amount.isNotEmpty())

                // The pay button needs both canPay and a non-empty amount, so canPay true with an
                // empty amount still hides it.
                viewBinding.payButton.setVisible(value.canPay && value.amount.isNotEmpty())
            }
        }

    fun setPayClickAction(action: () -> Unit) {
        viewBinding.payButton.setDebouncedClickListener { action() }
    }

    /**
     * The details action is triggered by tapping the count view itself.
     */
    fun setDetailsClickAction(action: () -> Unit) {
        viewBinding.countView.setDebouncedClickListener { action() }
    }
}
