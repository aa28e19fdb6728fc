/*
 * Shows a single rating title text. The layout call runs before the binding delegate is declared,
 * and setData writes data.title into titleView through that binding each time it is called.
 */
package ru.belnolor.profile_rating.ui.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ComponentRatingTitleBinding
import ru.belnolor.profile_rating.presentation.common.data.rating_title.RatingTitleData
import ru.belnolor.util.android.extensions.inflateLayout

/**
 * Значение рейтинга
 */
internal class RatingTitle @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * This must stay before viewBinding, because initializers run in declaration order and the
     * edit-mode binding binds immediately.
     */
    init {
        inflateLayout(R.layout.component_rating_title)
    }

    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingTitle, ComponentRatingTitleBinding>(
            ComponentRatingTitleBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingTitle, ComponentRatingTitleBinding> { viewGroup ->
            ComponentRatingTitleBinding.bind(viewGroup)
        }
    }

    /**
     * At normal runtime, the first call here is what creates the binding, because the lazy
     * delegate binds on first access.
     */
    fun setData(data: RatingTitleData): Unit = with(viewBinding) {
        titleView.bindText(data.title)
    }

}
