/*
 * Shows a chip with a label, an icon, an arrow and optional tints, and turns a tap into the
 * block's action. The widget inflates its layout in init, before the binding is used. bind fills
 * the views and installs the click listener. A click goes to dispatchAction from ActionWidget only
 * when the data holds an action.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.ChipActionBlockUiData
import ru.belnolor.components.databinding.WidgetChipActionBinding
import ru.belnolor.components.view.extensions.setThrottledClickListener
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.toSpannedWithRanges

class ChipActionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ActionWidget(context, attrs) {

    private val viewBinding: WidgetChipActionBinding by viewBinding(WidgetChipActionBinding::bind, R.id.O0)

    /**
     * Inflation must come first, because the binding looks up its views in the inflated layout.
     */
    init {
        inflateLayout(R.layout.e0)
        with(viewBinding) {
            // Clips the icon's drawing to its outline, so the tinted background shape also bounds
            // its content.
            firstIcon.clipToOutline = true
        }
    }

    fun bind(data: ChipActionBlockUiData) {
        with(viewBinding) {
            label.text = data.title.value.toSpannedWithRanges()
            lastIcon.bindIcon(data.icon)
            // When arrowColor is null, the arrow keeps the tint it already has.
            data.arrowColor?.let {
                thirdIcon.setImageTintList(ColorStateList.valueOf(it.toInt()))
            }
            // The same background colour tints both firstIcon and secondIcon.
            data.backgroundColor?.let {
                firstIcon.setBackgroundTintList(ColorStateList.valueOf(it.toInt()))
                secondIcon.setBackgroundTintList(ColorStateList.valueOf(it.toInt()))
            }
        }
        // Each bind replaces the listener, so a click always uses the data passed to the most
        // recent bind.
        setThrottledClickListener {
            onActionClick(data)
        }
    }

    private fun onActionClick(data: ChipActionBlockUiData) {
        // A null action makes the click do nothing.
        data.action?.let(::dispatchAction)
    }
}
