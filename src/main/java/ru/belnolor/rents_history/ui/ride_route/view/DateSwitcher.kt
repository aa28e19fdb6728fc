/*
 * Shows a styled date title between two icons and sends icon taps to a single stored listener.
 * setData either hides the container when it gets null data, or applies the whole style and
 * rewires both icons. setOnClickListener only stores the callback, and each tap reads it at that
 * moment, so the two calls may come in either order.
 */
package ru.belnolor.rents_history.ui.ride_route.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewDateSwitcherBinding
import ru.belnolor.rents_history.presentation.ride_route.data.DateSwitcherUiData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.utils.drawable.buildDrawableForView
import ru.belnolor.util.android.utils.recycler.ClickData

class DateSwitcher @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // Inflated before the binding is created, so an edit-mode binding finds the views.
    init {
        inflateLayout(R.layout.view_date_switcher)
    }

    private val viewBinding by viewBinding(ViewDateSwitcherBinding::bind)

    /**
     * Null until setOnClickListener is called, so taps before then are dropped.
     */
    private var clickListener: ((ClickData) -> Unit)? = null

    fun setData(data: DateSwitcherUiData?) {
        with(viewBinding) {
            // Only the container is hidden; the switcher's own background and the icons' earlier
            // settings are left as they were.
            if (data == null) {
                container.setVisible(false)
            } else {
                container.setVisible(true)
                // Inside with(viewBinding), this assigns the switcher's own background, not a
                // property of the binding.
                background = this@DateSwitcher.buildDrawableForView(data.style.background)

                dateText.setTextColor(this@DateSwitcher.buildColorStateList(data.style.titleColor))
                dateText.bindText(data.title)

                nextIcon.bindIcon(data.iconStart)
                nextIcon.background = this@DateSwitcher.buildDrawableForView(data.style.iconStartBackground)
                nextIcon.imageTintList = this@DateSwitcher.buildColorStateList(data.style.iconsColor)
                nextIcon.setOnClickListener { onPrimaryClick(data) }
                // Both flags are set after setOnClickListener because that call makes the view
                // clickable again. With the flag false, the disabled icon ignores taps.
                nextIcon.isClickable = data.isStartIconClickable
                nextIcon.isEnabled = data.isStartIconClickable

                previousIcon.bindIcon(data.iconEnd)
                previousIcon.background = this@DateSwitcher.buildDrawableForView(data.style.iconEndBackground)
                previousIcon.imageTintList = this@DateSwitcher.buildColorStateList(data.style.iconsColor)
                previousIcon.setOnClickListener { onSecondaryClick(data) }
                previousIcon.isClickable = data.isEndIconClickable
                previousIcon.isEnabled = data.isEndIconClickable
            }
        }
    }

    /**
     * Its ClickData parameter gives it a different signature from View.setOnClickListener, so the
     * switcher's own View click listener is not touched.
     */
    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        clickListener = clickAction
    }

    /**
     * Sends startIconClickData; nothing happens when that data or the listener is null.
     */
    private fun onPrimaryClick(data: DateSwitcherUiData) {
        val clickData = data.startIconClickData
        if (clickData != null) {
            clickListener?.invoke(clickData)
        }
    }

    private fun onSecondaryClick(data: DateSwitcherUiData) {
        val clickData = data.endIconClickData
        if (clickData != null) {
            clickListener?.invoke(clickData)
        }
    }
}
