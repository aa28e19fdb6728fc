/*
 * Shows a zone discount. Setting data fills the icon, title, description and indicator. A
 * throttled click passes the discount list to a listener the caller supplies. The click handler
 * reads data when the click happens, so the listener may be registered before or after data is
 * set.
 */
package ru.belnolor.main.ui.cars.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import an0.ZoneDiscount
import gm0.R
import m40.applyText
import m40.load
import m40.setThrottleOnClickListener
import n91.gone
import n91.padding
import n91.runEffective
import n91.setChecked
import n91.toHtml
import n91.visible
import w20.DiscountItem

class ZonesDiscountView(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Setting null hides the icon and empties both texts, but the indicator keeps its previous
     * checked state.
     */
    var data: ZoneDiscount? = null
        set(value) {
            field = value

            findViewById<AppCompatImageView>(R.id.zones_discount_icon)
                .also { image ->
                    value?.iconUrl?.let { url ->
                        image.visible()
                        image.load(url)
                    } ?: image.gone()
                }

            findViewById<TextView>(R.id.zones_discount_title).apply {
                value?.title.orEmpty().toHtml().let { applyText(it) }
            }

            findViewById<TextView>(R.id.zones_discount_description).apply {
                value?.description.orEmpty().toHtml().let { applyText(it) }
            }

            // The indicator is checked when the discount is not active. For example, isActive =
            // true leaves it unchecked.
            value?.let { findViewById<ImageView>(R.id.zones_discount_indicator).setChecked(!value.isActive) }
        }

    init {
        orientation = VERTICAL

        padding(R.dimen.zones_discount_padding)

        findViewById<ImageView>(R.id.zones_discount_indicator)
            .runEffective()

        findViewById<ConstraintLayout>(R.id.zones_discount_container)
            .runEffective()
    }

    /**
     * Replaces any earlier listener. A click with no data, or with null discounts, calls nothing.
     */
    fun setOnDiscountsClickListener(listener: (List<DiscountItem>) -> Unit) {
        setThrottleOnClickListener {
            data?.discounts?.let(listener)
        }
    }
}
