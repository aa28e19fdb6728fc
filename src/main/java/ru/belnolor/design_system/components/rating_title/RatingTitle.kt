/*
 * A ConstraintLayout that fills itself from the layout given by Attrs.componentRatingTitle at
 * construction. It reaches its children through a view binding on the view itself, and adds no
 * background or padding of its own.
 */
package ru.belnolor.design_system.components.rating_title

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ComponentRatingTitleBinding
import theme.Attrs
import title.RatingTitleModel
import viewutils.inflate

class RatingTitle
constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(Attrs.componentRatingTitle)
    }

    private val viewBinding: ComponentRatingTitleBinding by viewBinding(ComponentRatingTitleBinding::bind)

    fun setData(data: RatingTitleModel) {
        with(viewBinding) {
        }
    }
}
