/*
 * A ConstraintLayout that inflates the layout given by Attrs.componentRatingInfoWidgetChecklist
 * and applies the shared layout defaults. It then sets its own padding to Dimens.horizontalPadding
 * on the left and right only. Its children are reached through a view binding on the view itself.
 */
package ru.belnolor.design_system.components.rating_widget_details

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import checklist.RatingInfoWidgetChecklistModel
import databinding.ComponentRatingInfoWidgetChecklistBinding
import theme.Attrs
import theme.Dimens
import viewutils.applyLayoutDefaults
import viewutils.inflate

class RatingInfoWidgetChecklist
constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(Attrs.componentRatingInfoWidgetChecklist)
        applyLayoutDefaults()
        // Runs after applyLayoutDefaults, so these values are the padding the view ends up with;
        // top and bottom are zero.
        setPadding(Dimens.horizontalPadding(), 0, Dimens.horizontalPadding(), 0)
    }

    private val viewBinding: ComponentRatingInfoWidgetChecklistBinding by viewBinding(ComponentRatingInfoWidgetChecklistBinding::bind)

    fun setData(data: RatingInfoWidgetChecklistModel) {
        with(viewBinding) {
        }
    }
}
