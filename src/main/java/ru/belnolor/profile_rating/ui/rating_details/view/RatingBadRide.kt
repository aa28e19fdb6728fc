/*
 * Shows a rounded card with a date, a model name and an image, sized from the ride data. The
 * constructor inflates the layout and sets a card_background fill with fabRadius corners. setData
 * then fills in the texts and applies the sizes from ratingBadRideSize to the model text width and
 * the image position.
 */
package ru.belnolor.profile_rating.ui.rating_details.view

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.design_system.extensions.setWidthMode
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ComponentRatingBadRideBinding
import ru.belnolor.profile_rating.presentation.rating_details.data.rating_bad_ride.RatingBadRideData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

internal class RatingBadRide @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_rating_bad_ride)
        background = buildDrawableForView(
            DrawableParams(
                ru.belnolor.deli_resources.R.color.card_background,
                corners = DrawableCorners(Corner.fabRadius),
            )
        )
    }

    // In edit mode the binding is created right away, otherwise on first access
    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingBadRide, ComponentRatingBadRideBinding>(
            ComponentRatingBadRideBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingBadRide, ComponentRatingBadRideBinding> { view ->
            ComponentRatingBadRideBinding.bind(view)
        }
    }

    /**
     * The image is shifted by renderImageTranslationX without changing the layout, while its right
     * margin does change the space it takes; the other three margins are set to zero.
     */
    fun setData(data: RatingBadRideData) = with(viewBinding) {
        firstTextView.bindText(data.date)
        secondTextView.setWidthMode(data.ratingBadRideSize.modelNameWidth)
        secondTextView.bindText(data.model)

        imageView.translationX = data.ratingBadRideSize.renderImageTranslationX.toFloat()
        // The cast expects the image to have ConstraintLayout params; assigning them back requests
        // a new layout.
        imageView.layoutParams = (imageView.layoutParams as LayoutParams).apply {
            setMargins(0, 0, data.ratingBadRideSize.renderImageMarginEnd, 0)
        }
        imageView.bindIcon(data.renderImage)
    }
}
