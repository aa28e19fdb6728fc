/*
 * A compact list row view. Construction inflates its layout, prepares image loading and sets
 * padding. setData then fills the background, the icon and two texts from ListItemSmallData.
 * setData can be called again to rebind the row, and each call builds a fresh background drawable
 * from the style.
 */
package ru.belnolor.design_system.components.list_item_small

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import dev.androidbroadcast.vbpd.viewBinding

import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentListItemSmallBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

class ListItemSmall @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.y)
        initImageLoader()
        // The same Dimens.dimen20 value is applied to all four sides.
        val padding = Dimens.dimen20
        setPadding(padding, padding, padding, padding)
    }

    // Declared after init so the binding is created once the layout is inflated
    private val viewBinding: ComponentListItemSmallBinding by viewBinding(ComponentListItemSmallBinding::bind)

    fun setData(data: ListItemSmallData) {
        with(viewBinding) {
            // Inside with(viewBinding), background still resolves to this view's own property. The
            // style drawable therefore covers the whole padded row, not just one child.
            background = buildDrawableForView(data.style.background)
            firstIcon.bindIcon(data.icon)
            firstText.bindText(data.titlePrimary)
            secondText.bindText(data.titleSecondary)
        }
    }
}
