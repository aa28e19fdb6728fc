/*
 * A padded frame that hosts one bound child view, shows it only when a rent-start model is
 * present, and forwards clicks to a callback that can be replaced.
 */
package ru.belnolor.booking.ui.tariff.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import j40.MaskFormatWatcher
import k30.TariffRentStartModel
import k40.DialogAction
import n91.setVisible

internal class BookingTariffRentStartView(
    context: Context,
    attributeSet: AttributeSet? = null,
) : FrameLayout(context, attributeSet) {

    /**
     * Built on first access in init; the click lambda reads clickListener when clicked, so a
     * listener set later still takes effect.
     */
    private val holder: DialogAction.Holder by lazy {
        DialogAction { clickListener?.invoke() }.bind(this)
    }

    private var clickListener: (() -> Unit)? = null

    fun bind(model: TariffRentStartModel?) {
        model?.let { holder.bind(it) }
        setVisible(model != null)
    }

    fun setOnClickListener(listener: () -> Unit) {
        clickListener = listener
    }

    init {
        val margin = MaskFormatWatcher
        setPadding(margin.defaultOffset(), margin.topOffset(), margin.defaultOffset(), margin.defaultOffset())
        removeAllViews()
        addView(holder.containerView)
    }
}
