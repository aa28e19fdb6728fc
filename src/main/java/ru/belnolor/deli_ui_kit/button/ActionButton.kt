/*
 * A composite button whose init inflates the layout and reads styled attributes into a style, a
 * height mode, texts and icons. Title, subtitle and side icons live in the primary info child, and
 * the param text and icon live in the secondary info child. Most colour and text-style setters
 * resolve the explicit argument first, then the current style, then a fixed default. setStyle and
 * setHeightMode both rebuild the overlay background through updateColors, because the colours come
 * from the style and the corner radius comes from the height mode. Param setters re-run
 * updateParams, which shows or hides the secondary block and shifts the primary block.
 */
package ru.belnolor.deli_ui_kit.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.databinding.ViewActionButtonBinding
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.disableParentClipping
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.view.updateConstraints
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.extensions.orZeroFloat
import ru.belnolor.util.extensions.orZeroInt

/**
 * **Кнопка действий.**
 */
class ActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * These three fields stay null until their setter runs. Each setter returns early on an equal
     * value, so the first call always applies.
     */
    private var style: ActionButtonStyle? = null

    private var heightMode: ActionButtonHeightMode? = null

    private var widthMode: ActionButtonWidthMode? = null

    private val viewBinding by viewBinding(ViewActionButtonBinding::bind)

    private val styleProvider by lazy { ActionButtonStyleProvider(context) }

    /**
     * The lazy colours and sizes here are used only as fallbacks when neither the argument nor the
     * style provides a value.
     */
    private val colorBlack by lazy { ColorStateList.valueOf(Color.BLACK) }
    private val colorGrey by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, ru.belnolor.deli_resources.R.color.h))
    }
    private val defaultStrokeWidth by lazy { dimenPx(R.dimen.a) }
    private val size24 by lazy { dimenPx(ru.belnolor.deli_resources.R.dimen.e) }

    init {
        inflateLayout(R.layout.a)
        disableParentClipping()
        // Attributes are read with R.style.b as the default style, and the button style is built
        // from the same typed array.
        withStyledAttributes(attrs, R.styleable.ActionButtonStyle, 0, R.style.b) {
            // setStyle runs before setHeightMode, so the first background uses heightMode null and
            // gets a corner radius of 0. It is rebuilt with the mode's corners right after.
            setStyle(styleProvider.createStyle(this, false))

            setHeightMode(
                when (getInt(R.styleable.ActionButtonStyle_actionButtonHeightMode, 0)) {
                    1 -> ActionButtonHeightMode.Middle
                    2 -> ActionButtonHeightMode.Thin
                    else -> ActionButtonHeightMode.Default
                },
            )

            setTitle(getString(R.styleable.ActionButtonStyle_actionButtonTitle).orEmpty())
            setSubTitle(getString(R.styleable.ActionButtonStyle_actionButtonSubtitle).orEmpty())
            // The left and right icons are wrapped even when the resource id is 0, so primaryInfo
            // always receives a non-null Icon here.
            setLeftIcon(
                Icon.Drawable(getResourceId(R.styleable.ActionButtonStyle_actionButtonLeftIcon, 0), width = size24, height = size24),
            )
            setRightIcon(
                Icon.Drawable(getResourceId(R.styleable.ActionButtonStyle_actionButtonRightIcon, 0), width = size24, height = size24),
            )
            setParam(getString(R.styleable.ActionButtonStyle_actionButtonParam).orEmpty())
            setParamIcon(
                getResourceId(R.styleable.ActionButtonStyle_actionButtonParamIcon, 0).takeIf { it != 0 }?.let {
                    Icon.Drawable(it, width = size24, height = size24)
                },
            )
        }
    }

    /**
     * Установить бейдж.
     */
    @Deprecated("Используйте setBadges")
    fun setBubble(bubble: ActionButtonBubble?) {
        // The bubble is tinted with the style's bubble colour, or black without one. Only the
        // colour's default (stateless) value reaches bind.
        val color = style?.bubbleBackgroundColor ?: colorBlack
        val defaultColor = color.defaultColor
        viewBinding.bubble.bind(bubble) { defaultColor }
    }

    /**
     * Удалить все бейджи.
     */
    fun clearBadges() {
        viewBinding.container.removeAllViews()
    }

    /**
     * Задать бейджи.
     */
    fun setBadges(badgeView: View) {
        with(viewBinding.container) {
            // Any earlier badge is removed first, so after this call the container holds just the
            // one given view.
            removeAllViews()
            addView(badgeView)
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // When disabled, the four child views are dimmed to half alpha while the button's own
        // alpha is left untouched.
        val alpha = if (enabled) 1f else 0.5f
        with(viewBinding) {
            overlayView.alpha = alpha
            primaryInfo.alpha = alpha
            secondaryInfo.alpha = alpha
            animationView.alpha = alpha
        }
    }

    /**
     * Добавить иконку рядом с заголовком.
     */
    fun setTitleIcon(icon: Icon?) {
        viewBinding.primaryInfo.setTitleIcon(icon)
    }

    /**
     * Дополнительный заголовок рядом с основным внутри основной группы.
     */
    fun setTitleSecondary(titleSecondary: CharSequence) {
        viewBinding.primaryInfo.titleSecondary = titleSecondary
    }

    fun setTitle(title: CharSequence) {
        with(viewBinding.primaryInfo) {
            this.title = title
        }
    }

    fun setSubTitle(subTitle: CharSequence) {
        viewBinding.primaryInfo.subTitle = subTitle
    }

    /**
     * Секондари текст кнопки.
     */
    fun setParam(param: CharSequence) {
        viewBinding.secondaryInfo.title = param
        updateParams()
    }

    fun setLeftIcon(icon: Icon?) {
        viewBinding.primaryInfo.leftIcon = icon
    }

    fun setRightIcon(icon: Icon?) {
        viewBinding.primaryInfo.rightIcon = icon
    }

    fun setParamIcon(icon: Icon?) {
        viewBinding.secondaryInfo.icon = icon
        updateParams()
    }

    fun setParamColor(stateList: ColorStateList?) {
        // Passing null restores the style's param colour, or the grey resource colour when no
        // style colour is set.
        viewBinding.secondaryInfo.setTitleColor(stateList ?: style?.paramColor ?: colorGrey)
    }

    fun setParamIconColor(stateList: ColorStateList?) {
        viewBinding.secondaryInfo.setIconColor(stateList ?: style?.paramIconColor ?: colorGrey)
    }

    fun setParamStyle(@StyleRes style: Int?) {
        // A style value of -1 means unset and falls through to the default text appearance, as in
        // setTitleStyle and setSubTitleStyle.
        val res = style ?: this.style?.paramStyle?.takeIf { it != -1 } ?: ru.belnolor.deli_resources.R.style.d
        viewBinding.secondaryInfo.setTitleStyle(res)
    }

    fun setStyle(style: ActionButtonStyle) {
        // A style equal to the current one skips the whole reapplication, including rebuilding the
        // background drawables.
        if (style == this.style) return

        this.style = style
        // updateColors must come after the assignment because it reads this.style. The setters
        // below pass the style's own values, and each applies its own fallback for nulls.
        updateColors()
        elevation = style.elevation
        setTitleColor(style.titleColor)
        setTitleStyle(style.titleStyle)
        setSubTitleColor(style.subtitleColor)
        setSubTitleStyle(style.subTitleStyle)
        setIconColor(style.iconColor)
        setParamColor(style.paramColor)
        setParamStyle(style.paramStyle)
        setParamIconColor(style.paramIconColor)
        setLoaderAnimation(style.loaderAnimationId)
    }

    fun setHeightMode(mode: ActionButtonHeightMode) {
        if (mode == heightMode) return

        heightMode = mode
        updateColors()
        // The mode's height becomes the minimum height. Its corners were already applied through
        // updateColors above.
        minHeight = heightMode?.height.orZeroInt()
    }

    fun setWidthMode(mode: ActionButtonWidthMode) {
        if (mode == widthMode) return
        widthMode = mode

        // Full gives MATCH_PARENT, NotLessThan and Wrap give WRAP_CONTENT, and Exact gives its own
        // pixel width.
        val width = when (mode) {
            is ActionButtonWidthMode.Full -> ViewGroup.LayoutParams.MATCH_PARENT
            is ActionButtonWidthMode.NotLessThan,
            is ActionButtonWidthMode.Wrap,
            -> ViewGroup.LayoutParams.WRAP_CONTENT
            is ActionButtonWidthMode.Exact -> mode.width
        }

        // Existing layout params keep their type and height, and only the width changes. Without
        // params, plain ViewGroup params are created with a WRAP_CONTENT height.
        layoutParams?.run {
            this.width = width
            requestLayout()
        } ?: run {
            layoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        // Only NotLessThan changes the minimum width. Other modes keep the current value, so after
        // NotLessThan(200) followed by Wrap the minimum stays 200.
        val minWidth = (mode as? ActionButtonWidthMode.NotLessThan)?.width ?: minWidth
        setMinWidth(minWidth)
    }

    fun setTitleColor(color: ColorStateList?) {
        viewBinding.primaryInfo.setTitleColor(color ?: style?.titleColor ?: colorBlack)
    }

    fun setTitleStyle(@StyleRes style: Int?) {
        val res = style ?: this.style?.titleStyle?.takeIf { it != -1 } ?: ru.belnolor.deli_resources.R.style.c
        viewBinding.primaryInfo.setTitleStyle(res)
    }

    fun setSubTitleColor(color: ColorStateList?) {
        viewBinding.primaryInfo.setSubTitleColor(color ?: style?.subtitleColor ?: colorBlack)
    }

    fun setSubTitleStyle(@StyleRes style: Int?) {
        val res = style ?: this.style?.subTitleStyle?.takeIf { it != -1 } ?: ru.belnolor.deli_resources.R.style.d
        viewBinding.primaryInfo.setSubTitleStyle(res)
    }

    fun setIconColor(color: ColorStateList?) {
        // Unlike the other colour setters there is no fixed fallback here, so with no argument and
        // no style colour, null reaches primaryInfo.
        viewBinding.primaryInfo.setIconColor(color ?: style?.iconColor)
    }

    /**
     * Replaces the overlay background with a two-state drawable. Each state is a ripple over a
     * rounded rectangle with its own fill and stroke. A null ripple colour becomes 0 and a null
     * stroke width becomes defaultStrokeWidth.
     */
    fun setBackgroundColors(
        backgroundColor: ColorStateList?,
        backgroundSelectedColor: ColorStateList?,
        rippleColor: ColorStateList?,
        strokeColor: ColorStateList?,
        strokeSelectedColor: ColorStateList?,
        strokeWidth: Int?,
        corners: Float,
    ) {
        val drawable = StateListDrawable()

        viewBinding.overlayView.apply {
            background = drawable.apply {
                // The selected entry must be added first, because StateListDrawable uses the first
                // matching entry and the empty state set added next matches every state.
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    RippleDrawable(
                        rippleColor ?: ColorStateList.valueOf(0),
                        GradientDrawable().apply {
                            cornerRadius = corners
                            setColor(backgroundSelectedColor)
                            setStroke(strokeWidth ?: defaultStrokeWidth, strokeSelectedColor)
                        },
                        null,
                    ),
                )

                addState(
                    intArrayOf(),
                    RippleDrawable(
                        rippleColor ?: ColorStateList.valueOf(0),
                        GradientDrawable().apply {
                            cornerRadius = corners
                            setColor(backgroundColor)
                            setStroke(strokeWidth ?: defaultStrokeWidth, strokeColor)
                        },
                        null,
                    ),
                )
            }
        }
    }

    fun setLoadingState(load: Boolean) {
        // While loading, clicks are disabled and only the animation shows. When loading ends, the
        // secondary block returns only if params exist, and the bubble returns only if its content
        // is visible.
        isClickable = !load
        with(viewBinding) {
            animationView.setVisible(load)
            primaryInfo.setVisible(!load)
            secondaryInfo.setVisible(hasParams && !load)
            bubble.setVisible(bubble.isContentVisible() && !load)
        }
    }

    fun setLoaderAnimation(loaderRes: Int) {
        // A loader id of 0 is ignored, so the previously set animation stays in place.
        if (loaderRes != 0) {
            viewBinding.animationView.setAnimation(loaderRes)
        }
    }

    /**
     * Shows the secondary block when hasParams is true. The primary block's horizontal bias
     * becomes 0 (start) with params and 0.5 (centred) without them, so an empty param text with no
     * icon centres the title group.
     */
    private fun updateParams() {
        val visible = hasParams
        viewBinding.secondaryInfo.setVisible(visible)
        viewBinding.primaryInfo.setBias(if (visible) 0f else null)
        updateConstraints {
            setHorizontalBias(R.id.action_button_primary_info, if (hasParams) 0f else 0.5f)
        }
    }

    private fun updateColors() {
        // The selected background falls back to the normal background and then to black. A stroke
        // width of -1 becomes null, which setBackgroundColors turns into the default width. The
        // corners are 0 while heightMode is null.
        val style = style
        val height = heightMode
        setBackgroundColors(
            backgroundColor = style?.backgroundColor ?: colorBlack,
            backgroundSelectedColor = style?.backgroundSelectedColor
                ?: style?.backgroundColor
                ?: colorBlack,
            rippleColor = style?.rippleColor ?: colorBlack,
            strokeColor = style?.strokeColor ?: colorBlack,
            strokeSelectedColor = style?.strokeSelectedColor ?: colorBlack,
            strokeWidth = style?.strokeWidth?.takeIf { it != -1 },
            corners = height?.corners.orZeroFloat(),
        )
    }

    /**
     * Blank text counts as no param, so a param of "  " with no icon gives false.
     */
    private val hasParams
        get() = viewBinding.secondaryInfo.title.isNotBlank() || viewBinding.secondaryInfo.icon != null
}
