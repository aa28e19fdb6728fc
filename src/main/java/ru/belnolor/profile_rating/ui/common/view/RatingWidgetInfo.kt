/*
 * Renders an info card from RatingWidgetInfoData: three texts, two icons, line limits, a width
 * mode and a tinted rounded background. The layout call runs before the binding is declared, so
 * the edit-mode eager binding can find the views. setData rewrites every one of these properties
 * on each call, so a reused view keeps none of them from earlier data.
 */
package ru.belnolor.profile_rating.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.extensions.applyWidthMode
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ComponentWidgetRatingInfoBinding
import ru.belnolor.profile_rating.presentation.common.data.rating_widget.RatingWidgetInfoData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

/**
 * Виджет с информацией
 */
internal class RatingWidgetInfo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_widget_rating_info)
    }

    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingWidgetInfo, ComponentWidgetRatingInfoBinding>(
            ComponentWidgetRatingInfoBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingWidgetInfo, ComponentWidgetRatingInfoBinding> { viewGroup ->
            ComponentWidgetRatingInfoBinding.bind(viewGroup)
        }
    }

    fun setData(data: RatingWidgetInfoData): Unit = with(viewBinding) {
        firstTextView.bindText(data.title)
        secondTextView.bindText(data.subtitle)
        thirdTextView.bindText(data.steps)
        // Icons map crosswise to the texts: data.icon goes to secondImageView, and data.badgeIcon
        // goes to firstImageView, which sits alongside the title.
        secondImageView.bindIcon(data.icon)
        firstImageView.bindIcon(data.badgeIcon)
        firstTextView.maxLines = data.titleMaxLines
        secondTextView.maxLines = data.subtitleMaxLines

        contentLayout.applyWidthMode(data.size.widthMode)

        // A new drawable with buttonRadius corners is built on every setData call and replaces any
        // earlier background.
        contentLayout.background = buildDrawableForView(
            params = DrawableParams(
                defaultValue = R.color.rating_widget_background,
                corners = DrawableCorners(Corner.buttonRadius)
            )
        )
        // ColorStateList.valueOf gives one color for every state, so the card's tint follows
        // data.backgroundColor whether it is pressed, focused or disabled.
        contentLayout.backgroundTintList = ColorStateList.valueOf(data.backgroundColor)
    }

}
