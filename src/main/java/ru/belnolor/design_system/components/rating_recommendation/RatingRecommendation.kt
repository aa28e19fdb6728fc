/*
 * A ConstraintLayout that inflates its content from the layout given by
 * Attrs.componentRatingRecommendation. It then gives itself a rounded background in Colors.surface
 * and equal padding on all four sides, with both the corner radius and the padding taken from
 * baseSpacing. Its inflated children are reached through a view binding on the view itself.
 */
package ru.belnolor.design_system.components.rating_recommendation

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import databinding.ComponentRatingRecommendationBinding
import recommendation.RatingRecommendationModel
import style.BackgroundStyle
import style.CornerRadius
import theme.Attrs
import theme.Colors
import theme.Dimens
import theme.createBackground
import viewutils.inflate

class RatingRecommendation
constructor(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    init {
        inflate(Attrs.componentRatingRecommendation)
        // The with(Dimens) scope lets baseSpacing() be called unqualified for both the corner
        // radius and the padding.
        with(Dimens) {
            background = createBackground(
                this@RatingRecommendation,
                BackgroundStyle(Colors.surface, cornerRadius = CornerRadius(baseSpacing())),
            )
            val padding = baseSpacing()
            setPadding(padding, padding, padding, padding)
        }
    }

    // The binding works on the children inflated in init, so it is only usable once construction
    // has finished.
    private val viewBinding: ComponentRatingRecommendationBinding by viewBinding(ComponentRatingRecommendationBinding::bind)

    fun setData(data: RatingRecommendationModel) {
        with(viewBinding) {
        }
    }
}
