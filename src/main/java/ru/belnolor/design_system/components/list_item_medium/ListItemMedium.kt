/*
 * Shows one list row with an icon and two lines of text, over a background built from the style's
 * drawable params. The init block inflates the layout, sets up image loading and applies equal
 * padding of Dimens.dimen20 on all sides. The binding is read only later, when setData fills the
 * views from a ListItemMediumData.
 */
package ru.belnolor.design_system.components.list_item_medium

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.databinding.ComponentListItemMediumBinding
import ru.belnolor.design_system.extensions.bindIcon
import ru.belnolor.design_system.extensions.bindText
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.utils.drawable.buildDrawableForView

/**
 * Строка в списке с возможностью кастомизировать внешний вид и показать информацию
 * пользователю.
 */
class ListItemMedium @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    init {
        inflateLayout(R.layout.x)
        initImageLoader()
        with(Dimens) {
            setPadding(dimen20, dimen20, dimen20, dimen20)
        }
    }

    /**
     * In the layout editor the binding is created eagerly right away. At runtime the lazy
     * viewBinding delegate is used instead.
     */
    private val viewBindingProperty: ViewBindingProperty<ListItemMedium, ComponentListItemMediumBinding> =
        if (isInEditMode) {
            EagerViewBindingProperty(ComponentListItemMediumBinding.bind(this))
        } else {
            viewBinding(ComponentListItemMediumBinding::bind)
        }

    private val viewBinding by viewBindingProperty

    /**
     * Установка данных.
     */
    fun setData(data: ListItemMediumData) {
        with(viewBinding) {
            background = buildDrawableForView(data.style.background)
            firstIcon.bindIcon(data.icon)
            secondText.bindText(data.title)
            // The title goes to secondText and the subtitle to firstText, matching the row order
            // given in ListItemMediumData.
            firstText.bindText(data.subtitle)
        }
    }
}
