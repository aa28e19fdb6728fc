/*
 * Shows a badge row with a formatted title and a tintable arrow icon, and forwards clicks to the
 * inherited action handler. The layout is inflated in init before the binding is used; bindData
 * then fills the views and replaces the click listener with one for the new data.
 */
package ru.belnolor.components.view.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import by.kirich1409.viewbindingdelegate.EagerViewBindingProperty
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.BadgeActionBlockUiData
import ru.belnolor.components.databinding.WidgetBadgeActionBinding
import ru.belnolor.components.view.extensions.setDebouncedOnClickListener
import ru.belnolor.components.view.widget.base.ActionWidget
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.extensions.toFormattedText

class BadgeActionWidget(
    context: Context,
    attrs: AttributeSet? = null,
) : ActionWidget(context, attrs) {

    // In the layout editor the binding is created at once, otherwise on first access
    private val viewBinding: WidgetBadgeActionBinding by if (isInEditMode) {
        EagerViewBindingProperty<ViewGroup, WidgetBadgeActionBinding>(WidgetBadgeActionBinding.bind(this))
    } else {
        // The lazy binding looks up badgeActionRoot on first access, so it must not be read before
        // the layout is inflated.
        LazyViewBindingProperty<ViewGroup, WidgetBadgeActionBinding>({ }) { group ->
            WidgetBadgeActionBinding.bind(ViewCompat.requireViewById<View>(group, R.id.badgeActionRoot))
        }
    }

    init {
        inflate(R.layout.widget_badge_action)
        viewBinding.primaryIcon.clipToOutline = true
    }

    fun bindData(data: BadgeActionBlockUiData) {
        viewBinding.titleText.text = toFormattedText(data.title.text())
        // A null arrowColor sets the tint list to null, clearing any earlier tint.
        viewBinding.secondaryIcon.imageTintList = data.arrowColor?.let { arrowColor ->
            ColorStateList.valueOf(arrowColor)
        }

        setDebouncedOnClickListener {
            // Clicks do nothing when the data carries no action.
            data.action?.let(::handleAction)
        }
    }
}
