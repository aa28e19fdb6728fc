/*
 * Builds the content row for a button, with optional leading and trailing icons, two HTML text
 * lines, a secondary badge line and a title icon. Assigning either icon tints and loads it, then
 * recomputes spacer visibility and horizontal bias. Changing the title or subtitle text also
 * recomputes the spacers. The stored bias and icon tint are shared state, read again each time an
 * icon changes.
 */
package ru.belnolor.deli_ui_kit.button

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewActionButtonPrimaryInfoBinding
import ru.belnolor.util.android.extensions.applyTextAppearance
import ru.belnolor.util.android.extensions.htmlTextProperty
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.view.updateConstraints
import ru.belnolor.util.extensions.orFalse

class ActionButtonPrimaryInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val viewBinding by viewBinding(ViewActionButtonPrimaryInfoBinding::bind)

    /**
     * Explicit horizontal bias for the text. Null lets updateBias choose one from which icons have
     * content.
     */
    private var bias: Float? = null
    /**
     * Remembered tint, so icons assigned later with themeColor set receive it. Null leaves them
     * untinted.
     */
    private var iconColor: ColorStateList? = null

    var leftIcon: Icon? = null
        set(value) {
            field = value
            viewBinding.leadingIcon.bindIcon(value)
        }

    var rightIcon: Icon? = null
        set(value) {
            field = value
            viewBinding.trailingIcon.bindIcon(value)
        }

    /**
     * Inflation must run before the text property declarations below, because their delegates read
     * views from the binding when the object is constructed.
     */
    init {
        initImageLoader()
        inflateLayout(R.layout.view_action_button_primary_info)
    }

    /**
     * Title text goes into subtitleText. Blank text turns visibility off and recomputes the icon
     * spacers.
     */
    var title by viewBinding.subtitleText.htmlTextProperty { text ->
        text.isBlank().let { isBlank ->
            this.setVisible(!isBlank)
            updateTextVisibility()
        }
    }

    /**
     * Blank secondary text only toggles visibility and does not affect the spacers.
     */
    var titleSecondary by viewBinding.badgeText.htmlTextProperty { text ->
        this.setVisible(!text.isBlank())
    }

    /**
     * SubTitle text goes into titleText, with the same blank check and spacer update as title.
     */
    var subTitle by viewBinding.titleText.htmlTextProperty { text ->
        text.isBlank().let { isBlank ->
            this.setVisible(!isBlank)
            updateTextVisibility()
        }
    }

    fun setTitleIcon(icon: Icon?) {
        viewBinding.run {
            // START shows only badgeIcon, END shows only arrowIcon, and null hides both, so at
            // most one of the two is ever visible.
            when (icon?.position) {
                Icon.Position.START -> {
                    badgeIcon.isVisible = true
                    arrowIcon.isVisible = false
                    badgeIcon.loadIcon(icon)
                }
                Icon.Position.END -> {
                    badgeIcon.isVisible = false
                    arrowIcon.isVisible = true
                    arrowIcon.loadIcon(icon)
                }
                null -> {
                    badgeIcon.isVisible = false
                    arrowIcon.isVisible = false
                }
            }
        }
    }

    fun setTitleStyle(@StyleRes textAppearance: Int) {
        viewBinding.subtitleText.applyTextAppearance(textAppearance)
    }

    fun setTitleColor(colorStateList: ColorStateList) {
        viewBinding.subtitleText.setTextColor(colorStateList)
    }

    fun setSubTitleStyle(@StyleRes textAppearance: Int) {
        viewBinding.titleText.applyTextAppearance(textAppearance)
    }

    fun setSubTitleColor(colorStateList: ColorStateList) {
        viewBinding.titleText.setTextColor(colorStateList)
    }

    /**
     * Passing null returns to the automatic bias chosen from which icons are present.
     */
    fun setBias(bias: Float?) {
        this.bias = bias
        updateBias()
    }

    /**
     * Tints both icon views at once, even icons without themeColor. A later icon assignment
     * applies the themeColor rule again.
     */
    fun setIconColor(colorStateList: ColorStateList?) {
        viewBinding.leadingIcon.imageTintList = colorStateList
        viewBinding.trailingIcon.imageTintList = colorStateList
        iconColor = colorStateList
    }

    /**
     * Each spacer separates text from an icon, so it appears only when some text is non-blank and
     * that side's icon has content. For example, blank title and subtitle hide both spacers even
     * when both icons are set.
     */
    private fun updateTextVisibility() {
        val isTitlePresent = title.isNotBlank()
        val isSubTitlePresent = subTitle.isNotBlank()
        val hasText = isTitlePresent || isSubTitlePresent

        viewBinding.leadingSpace.setVisible(hasText && hasLeftIcon)
        viewBinding.trailingSpace.setVisible(hasText && hasRightIcon)
    }

    private fun updateBias() {
        // Without an explicit bias, text leans toward the side that has no icon
        val actualBias = bias ?: when {
            hasLeftIcon && !hasRightIcon -> LEFT_BIAS
            !hasLeftIcon && hasRightIcon -> RIGHT_BIAS
            else -> DEFAULT_BIAS
        }

        updateConstraints {
            setHorizontalBias(R.id.primary_info_subtitle, actualBias)
            setHorizontalBias(R.id.primary_info_title, actualBias)
        }

        // Example: a left icon alone gives bias 0f and start-aligned text, while both icons or
        // none give 0.5f and centered text. An explicit bias of 0.5f also centers.
        val gravity = if (actualBias == DEFAULT_BIAS) {
            Gravity.CENTER
        } else {
            Gravity.START or Gravity.CENTER_VERTICAL
        }

        viewBinding.subtitleText.gravity = gravity
        viewBinding.titleText.gravity = gravity
    }

    /**
     * Shared by both icon setters. The stored iconColor tints only themeColor icons, and spacers
     * and bias are refreshed because icon presence may have changed.
     */
    private fun ImageView.bindIcon(icon: Icon?) {
        imageTintList = if (icon?.themeColor.orFalse()) iconColor else null
        loadIcon(icon)
        updateTextVisibility()
        updateBias()
    }

    /**
     * A null icon counts as absent.
     */
    private val hasLeftIcon: Boolean
        get() = leftIcon?.hasContent.orFalse()

    private val hasRightIcon: Boolean
        get() = rightIcon?.hasContent.orFalse()

    private companion object {
        const val DEFAULT_BIAS = 0.5f
        const val LEFT_BIAS = 0f
        const val RIGHT_BIAS = 1f
    }

}
