/*
 * Lays out a horizontal, centered row holding one icon and one HTML label for a secondary button.
 * Assigning an icon tints it with the stored iconColor only when the icon asks for theme color. A
 * blank title hides the label through setGone.
 */
package ru.belnolor.deli_ui_kit.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewActionButtonSecondaryInfoBinding
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setGone
import ru.belnolor.util.extensions.orFalse

class ActionButtonSecondaryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewActionButtonSecondaryInfoBinding::bind)

    private var iconColor: ColorStateList? = null

    /**
     * The tint is taken from iconColor at assignment time, so a themeColor icon set before
     * setIconColor gets no tint until setIconColor runs.
     */
    var icon: Icon? = null
        set(value) {
            field = value
            viewBinding.iconView.run {
                imageTintList = if (value?.themeColor.orFalse()) iconColor else null
                loadIcon(value)
            }
        }

    /**
     * Orientation and gravity are set in code before inflating. Inflation comes before the title
     * declaration, whose delegate reads labelText during construction.
     */
    init {
        initImageLoader()
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        inflateLayout(R.layout.view_action_button_secondary_info)
    }

    var title by viewBinding.labelText.htmlTextProperty { text ->
        this.setGone(text.isBlank())
    }

    /**
     * Tints the current icon at once, even if it lacks themeColor. Icons assigned afterwards
     * follow the themeColor rule.
     */
    fun setIconColor(colorStateList: ColorStateList?) {
        viewBinding.iconView.imageTintList = colorStateList
        iconColor = colorStateList
    }

    fun setTitleColor(colorStateList: ColorStateList) {
        viewBinding.labelText.setTextColor(colorStateList)
    }

    fun setTitleStyle(@StyleRes textAppearance: Int) {
        viewBinding.labelText.applyTextAppearance(textAppearance)
    }

}
