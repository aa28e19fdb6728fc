/*
 * A container around groupList, so callers configure the list through this view. setData hands
 * over the items and then the mode, while the click and padding overloads forward straight to
 * groupList. Every method goes through viewBinding, so at normal runtime whichever one is called
 * first creates the binding. The init block's layout call must already have run by then.
 */
package ru.belnolor.profile_rating.ui.common.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import ru.belnolor.design_system.data.ComponentPadding
import ru.belnolor.design_system.extensions.applyPadding
import ru.belnolor.profile_rating.R
import ru.belnolor.profile_rating.databinding.ComponentWidgetRatingInfoGroupBinding
import ru.belnolor.profile_rating.presentation.common.data.rating_widget_group.RatingWidgetInfoGroupData
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.utils.recycler.ClickData

/**
 * Группа виджетов с информацией
 */
internal class RatingWidgetInfoGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.component_widget_rating_info_group)
    }

    private val viewBinding by if (isInEditMode) {
        EagerViewBindingProperty<RatingWidgetInfoGroup, ComponentWidgetRatingInfoGroupBinding>(
            ComponentWidgetRatingInfoGroupBinding.bind(this)
        )
    } else {
        LazyViewBindingProperty<RatingWidgetInfoGroup, ComponentWidgetRatingInfoGroupBinding> { viewGroup ->
            ComponentWidgetRatingInfoGroupBinding.bind(viewGroup)
        }
    }

    /**
     * Items are set before the mode, so the mode is applied to the new item groupList.
     */
    fun setData(data: RatingWidgetInfoGroupData): Unit = with(viewBinding) {
        groupList.setItems(data.uiItems)
        groupList.setMode(data.mode)
    }

    /**
     * Overloads View.setOnClickListener with a ClickData lambda. The listener is attached to
     * groupList, not to this container, so taps on this view itself reach no handler from here.
     */
    fun setOnClickListener(clickAction: (ClickData) -> Unit) {
        viewBinding.groupList.setOnClickListener(clickAction)
    }

    /**
     * Overloads View.setPadding. The padding is applied to groupList, while this container keeps
     * its own padding.
     */
    fun setPadding(padding: ComponentPadding): Unit = with(viewBinding) {
        groupList.applyPadding(padding)
    }

}
