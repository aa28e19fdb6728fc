/*
 * A ConstraintLayout that inflates the layout given by Attrs.componentWidgetRatingInfo when it is
 * constructed. It exposes the inflated children through a view binding on itself and sets no
 * styling of its own.
 */
package ru.belnolor.design_system.components.rating_widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ComponentWidgetRatingInfoBinding
import theme.Attrs
import viewutils.inflate
import widgetinfo.RatingWidgetInfoModel

class RatingWidgetInfo
constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(Attrs.componentWidgetRatingInfo)
    }

    // Binds to children created by the inflate call in init, so it must not be read before
    // construction completes.
    private val viewBinding: ComponentWidgetRatingInfoBinding by viewBinding(ComponentWidgetRatingInfoBinding::bind)

    fun setData(data: RatingWidgetInfoModel) {
        with(viewBinding) {
        }
    }
}
