/*
 * Draws one incident row: a counter inside a framed badge, followed by date, title and subtitle
 * texts. bind reads the nested IncidentDialogItemData and builds one text ColorStateList from its
 * style, which the three texts share. It copies the item's isEnabled flag into each view's
 * selected state and finally applies the outer item's padding.
 */
package ru.belnolor.rents_history.ui.ride_route.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.rents_history.R
import ru.belnolor.rents_history.databinding.ViewIncidentDialogItemBinding
import ru.belnolor.rents_history.presentation.ride_route.data.IncidentDialogItemData
import ru.belnolor.rents_history.presentation.ride_route.data.IncidentDialogItemUIData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class IncidentDialogItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    // Inflated before the binding is created, so an edit-mode binding finds the views.
    init {
        inflateLayout(R.layout.view_incident_dialog_item)
    }

    private val viewBinding by viewBinding(ViewIncidentDialogItemBinding::bind)

    /**
     * Internal, so it is reachable only from this module, such as from the row delegate. It can
     * run again on the same view when a list row is recycled, and it overwrites each view it sets.
     */
    internal fun bind(data: IncidentDialogItemUIData) {
        val incidentDialogItemData = data.incidentDialogItemData

        val textColor = buildTextColor(style = incidentDialogItemData.style)

        viewBinding.apply {
            text1.bindText(incidentDialogItemData.counter.value)
            frame.background = frame.buildDrawableForView(incidentDialogItemData.counter.background)
            // State-based drawables and colour lists react to the selected state, so enabled and
            // disabled items can look different without swapping drawables.
            frame.isSelected = incidentDialogItemData.isEnabled

            text2.bindText(incidentDialogItemData.date)
            text2.setTextColor(textColor)
            text2.isSelected = incidentDialogItemData.isEnabled

            text4.bindText(incidentDialogItemData.title)
            text4.setTextColor(textColor)
            text4.isSelected = incidentDialogItemData.isEnabled

            text3.bindText(incidentDialogItemData.subtitle)
            text3.setTextColor(textColor)
            text3.isSelected = incidentDialogItemData.isEnabled
        }
        // The padding comes from the outer UI data, not from incidentDialogItemData, and is
        // applied to the whole view.
        applyPadding(data.padding)
    }

    /**
     * Combines the style's default and selected text colours into one ColorStateList, built once
     * per bind and shared by the three texts.
     */
    private fun buildTextColor(style: IncidentDialogItemData.IncidentDialogItemStyleData): ColorStateList {
        return buildColorStateList(
            ColorParams(
                defaultColor = style.textColorDefault,
                selectedColor = style.textColorSelected,
            )
        )
    }
}
