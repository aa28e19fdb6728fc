/*
 * A ConstraintLayout that inflates the layout given by Attrs.componentWidgetRatingInfoGroup and
 * acts as a thin wrapper around the groupList child inside it. Padding and item clicks set on this
 * view go to that list instead of this container.
 */
package ru.belnolor.design_system.components.rating_widget_group

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ComponentWidgetRatingInfoGroupBinding
import ratinginfo.RatingWidgetInfoItem
import spacing.setPadding
import style.Padding
import theme.Attrs
import viewutils.inflate

class RatingWidgetInfoGroup
constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(Attrs.componentWidgetRatingInfoGroup)
    }

    private val viewBinding: ComponentWidgetRatingInfoGroupBinding by viewBinding(ComponentWidgetRatingInfoGroupBinding::bind)

    // Overload taking a Padding model, separate from View.setPadding; it pads the inner list, not
    // this layout.
    fun setPadding(padding: Padding) {
        viewBinding.groupList.setPadding(padding)
    }

    // Overload taking an item lambda, separate from View.setOnClickListener; the listener receives
    // the tapped item.
    fun setOnClickListener(listener: (RatingWidgetInfoItem) -> Unit) {
        viewBinding.groupList.setOnClickListener(listener)
    }
}
