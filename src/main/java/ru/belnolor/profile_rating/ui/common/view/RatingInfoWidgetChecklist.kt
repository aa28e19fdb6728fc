/*
 * A checklist row that shows one line of text with its own text color and an icon, all taken from
 * a RatingInfoWidgetChecklistData. Construction runs the layout call, then the binding delegate is
 * chosen. After that, callers pass data through setData, which reaches the child views through the
 * binding.
 */
package ru.belnolor.profile_rating.ui.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.buildColorStateList
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ComponentRatingInfoWidgetChecklistBinding
import ru.belnolor.profile_rating.presentation.common.data.checked.RatingInfoWidgetChecklistData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader

internal class RatingInfoWidgetChecklist @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * Keep this block above viewBinding. Kotlin runs init blocks and property initializers in
     * source order, and in edit mode the eager binding calls bind on this view at once.
     */
    init {
        inflateLayout(R.layout.component_rating_info_widget_checklist)
        initImageLoader()
        // Only left and right get Dimens.dimen20. Top and bottom are forced to zero, whatever the
        // layout or attributes set.
        setPadding(Dimens.dimen20, 0, Dimens.dimen20, 0)
    }

    // In the layout editor the binding is created at once, otherwise on first access
    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingInfoWidgetChecklist, ComponentRatingInfoWidgetChecklistBinding>(
            ComponentRatingInfoWidgetChecklistBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingInfoWidgetChecklist, ComponentRatingInfoWidgetChecklistBinding> { viewGroup ->
            ComponentRatingInfoWidgetChecklistBinding.bind(viewGroup)
        }
    }

    fun setData(data: RatingInfoWidgetChecklistData): Unit = with(viewBinding) {
        textView.bindText(data.text)
        // The label makes the widget itself the receiver here, because inside with the implicit
        // receiver is the binding.
        textView.setTextColor(this@RatingInfoWidgetChecklist.buildColorStateList(data.style.textColor))
        imageView.bindIcon(data.style.icon)
    }

}
