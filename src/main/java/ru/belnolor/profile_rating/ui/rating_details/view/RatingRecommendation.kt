/*
 * Shows a recommendation as a rounded card with a title and an icon. The constructor inflates the
 * layout and sets a recommendation_background fill with fabRadius corners. It also applies an even
 * dimen12 padding on all four sides. setData then binds the title text and the icon.
 */
package ru.belnolor.profile_rating.ui.rating_details.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ComponentRatingRecommendationBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_recommendation.RatingRecommendationData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

internal class RatingRecommendation @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_rating_recommendation)
        background = buildDrawableForView(
            DrawableParams(
                R.color.recommendation_background,
                corners = DrawableCorners(Corner.fabRadius),
            )
        )
        // The padding is set on the card itself, so it insets the inflated children from the edges
        // of the rounded background.
        val padding = Dimens.dimen12
        setPadding(padding, padding, padding, padding)
    }

    // In edit mode the binding is created right away, otherwise on first access
    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingRecommendation, ComponentRatingRecommendationBinding>(
            ComponentRatingRecommendationBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingRecommendation, ComponentRatingRecommendationBinding> { view ->
            ComponentRatingRecommendationBinding.bind(view)
        }
    }

    /**
     * Can be called again to replace the shown title and icon; it leaves the card's background and
     * padding unchanged.
     */
    fun setData(data: RatingRecommendationData) = with(viewBinding) {
        textView.bindText(data.title)
        imageView.bindIcon(data.icon)
    }
}
