/*
 * Empty-state ConstraintLayout that inflates its layout and then takes its message text from the
 * messageText XML attribute. Callers can replace the message later through setMessageText.
 */
package ru.belnolor.trips.ui.base.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ViewTripsFinesEmptyBinding
import extensions.withStyledAttributes
import extensions.inflateLayout
import res.R

internal class TripsFinesEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding by viewBinding(ViewTripsFinesEmptyBinding::bind)

    init {
        inflateLayout(R.layout.view_trips_fines_empty)
        withStyledAttributes(
            attrs,
            R.styleable.TripsFinesEmptyView
        ) {
            // A missing attribute gives an empty message instead of null.
            viewBinding.tvTripsFinesEmptyMessage.text =
                getString(R.styleable.TripsFinesEmptyView_messageText).orEmpty()
        }
    }

    /**
     * Replaces whatever text was set from XML.
     */
    fun setMessageText(text: String) {
        viewBinding.tvTripsFinesEmptyMessage.text = text
    }
}
