/*
 * Shows a rounded badge with an optional title and start and end icons. The init block inflates
 * the layout and paints a rounded-corner background. Callers then pass content through setData,
 * which maps a ComponentBadgeData onto the bound views: icon URLs, one optional tint shared by
 * both icons, the title text and its visibility, and an optional background tint. The view binding
 * is read only inside setData, so that method is meant to run after construction has finished.
 */
package ru.belnolor.design_system.components.badge

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import ru.belnolor.deli_resources.R as DeliResourcesR
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.databinding.ViewComponentBadgeBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.util.android.extensions.dimen
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.formatted
import ru.belnolor.util.android.extensions.inflate
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.drawable

internal class ComponentBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Declared above the init block so it is already set when init reads corners for the
     * background; placed below init, this field would still be null at that point.
     */
    private val cornerRadius = lazy { defaultCornerRadius() }
    private val corners: Float get() = cornerRadius.value

    init {
        inflate(R.layout.view_component_badge)

        background = drawable(
            DrawableParams(
                color = DeliResourcesR.color.componentBadge,
                corners = DrawableCorners(corners),
            )
        )
    }

    // Created after inflation so the edit-mode binding finds the inflated views
    private val viewBindingProperty = viewBinding(ViewComponentBadgeBinding::bind)
    private val viewBinding by viewBindingProperty

    private fun defaultCornerRadius(): Float {
        return dimen(6)
    }

    fun setData(data: ComponentBadgeData) = with(viewBinding) {
        val iconStartData = data.iconStartUrl?.let { ComponentIcon.Image.Url(it) }
        val iconEndData = data.iconEndUrl?.let { ComponentIcon.Image.Url(it) }
        val title = data.title?.value

        // One ColorStateList tints both icons; a null color leaves any tint the icon views already
        // carry.
        data.iconTintColor?.let { iconTintColor ->
            ColorStateList.valueOf(iconTintColor).also { iconTint ->
                iconStart.setImageTintList(iconTint)
                iconEnd.setImageTintList(iconTint)
            }
        }

        iconStart.bindIcon(iconStartData)
        iconEnd.bindIcon(iconEndData)
        // The local title String shadows the binding's title view, hence the this@with qualifier.
        this@with.title.text = title?.formatted()
        this@with.title.setVisible(!title.isNullOrEmpty())
        data.backgroundTintColor?.let {
            this@ComponentBadge.backgroundTintList = ColorStateList.valueOf(it)
        }
    }
}
