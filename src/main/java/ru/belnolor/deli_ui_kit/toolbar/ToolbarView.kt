/*
 * A toolbar built on ConstraintLayout that inflates its own layout and reads styled attributes
 * once, during construction, into a ToolbarViewUiConfig. Every public setter then writes to one
 * child view of the binding. Each color setter falls back in order: the explicit argument, then
 * the config value, then a default color resolved lazily from resources. Outside calls to
 * setPadding are ignored, and setContentPadding splits padding between this view and the content
 * container. Animations load by URL through the shared AnimationLoaderConfig loader, which is
 * cancelled when the view detaches.
 */
package ru.belnolor.deli_ui_kit.toolbar

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import dev.androidbroadcast.vbpd.EagerViewBindingProperty
import dev.androidbroadcast.vbpd.LazyViewBindingProperty
import dev.androidbroadcast.vbpd.ViewBindingProperty
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.base.setSize
import ru.belnolor.deli_ui_kit.databinding.ViewToolbarBinding
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.initAnimationLoader
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.inflateLayout
import ru.belnolor.util.android.extensions.setVisible
import ru.belnolor.util.android.extensions.toSpannedWithRanges
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.utils.animation_loader.AnimationLoaderConfig
import ru.belnolor.util.extensions.orZeroInt

internal class ToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // Kotlin runs initializers in declaration order, so the layout is inflated before the
        // binding property below is built; the edit-mode branch binds to the children at once and
        // needs them to exist already.
        inflateLayout(R.layout.l)
    }

    /**
     * In the layout editor the binding is created eagerly from the inflated children; at runtime
     * it binds lazily on the first access through viewBinding.
     */
    private val binding: ViewBindingProperty<ToolbarView, ViewToolbarBinding> =
        if (isInEditMode) EagerViewBindingProperty(ViewToolbarBinding.bind(this))
        else LazyViewBindingProperty(ViewToolbarBinding::bind)
    private val viewBinding by binding

    /**
     * These resolve from resources on first use; colorDayLine is forced as soon as applyConfig
     * reads the divider attribute.
     */
    private val colorDeliBlack by lazy { createColorDeliBlack(context) }
    private val colorDayBgMinor by lazy { createColorDayBgMinor(context) }
    private val colorDayLine by lazy { createColorDayLine(context) }
    /**
     * Used only to size the icon given through the toolbarViewIcon attribute, for both width and
     * height.
     */
    private val size24 by lazy { loadSize24() }

    /**
     * Assigned at the start of applyConfig, before any setter runs there, so the setters'
     * fallbacks already see the styled values during init.
     */
    private var uiConfig: ToolbarViewUiConfig? = null

    init {
        initImageLoader()
        initAnimationLoader()
        // The image and animation loaders are initialized before applyConfig, which loads icons;
        // R.style.m supplies values for attributes the XML leaves out.
        withStyledAttributes(attrs, R.styleable.ToolbarView, 0, R.style.m) { applyConfig(it) }
    }

    fun setActionBackEnabled(enable: Boolean) {
        viewBinding.startIcon.setVisible(enable)
    }

    fun setActionBackIcon(@DrawableRes iconResId: Int) {
        viewBinding.startIcon.setImageResource(iconResId)
    }

    /**
     * The same background goes on both startIcon and badgeFrame, so both action buttons share one
     * look.
     */
    fun setActionBackground(@DrawableRes backgroundResId: Int) {
        viewBinding.startIcon.setBackgroundResource(backgroundResId)
        viewBinding.badgeFrame.setBackgroundResource(backgroundResId)
    }

    fun setActionCloseEnabled(enable: Boolean) {
        viewBinding.badgeFrame.setVisible(enable)
    }

    fun setActionCloseIcon(@DrawableRes iconResId: Int) {
        viewBinding.endIcon.setImageResource(iconResId)
    }

    fun setActionIconColor(colorStateList: ColorStateList?) {
        // For example, a null argument with no styled toolbarViewActionIconColor resolves to
        // colorDeliBlack, and that one list tints both endIcon and startIcon.
        val colorStateList = colorStateList ?: uiConfig?.actionIconColor ?: colorDeliBlack
        viewBinding.endIcon.imageTintList = colorStateList
        viewBinding.startIcon.imageTintList = colorStateList
    }

    fun setAnimation(icon: Icon.Url?) {
        // A null or blank URL hides the animation view and cancels any running animation.
        // Otherwise the view is shown, sized to the icon's width and height, then handed to the
        // shared loader.
        if (icon == null || icon.url.isBlank()) {
            val animationView = viewBinding.loadingAnimation
            animationView.setVisible(false)
            animationView.cancelAnimation()
        } else {
            val animationView = viewBinding.loadingAnimation
            animationView.setVisible(true)
            animationView.setSize(icon.width, icon.height)
            AnimationLoaderConfig.getLoader().loadUrl(animationView, icon.url)
        }
    }

    fun setDividerColor(@ColorInt color: Int?) {
        // After init uiConfig.dividerColor is never null, because applyConfig reads it with
        // colorDayLine as the default, so the last fallback applies only while uiConfig is null.
        viewBinding.divider.setBackgroundColor(color ?: uiConfig?.dividerColor ?: colorDayLine)
    }

    fun setDividerVisible(visible: Boolean) {
        viewBinding.divider.setVisible(visible)
    }

    fun setIcon(icon: Icon?) {
        viewBinding.backIcon.loadIcon(icon)
    }

    fun setIllustration(icon: Icon?) {
        viewBinding.menuIcon.loadIcon(icon)
    }

    fun setOnActionBackClickListener(action: () -> Unit) {
        viewBinding.startIcon.setOnClickListener { action() }
    }

    fun setOnActionCloseClickListener(action: () -> Unit) {
        viewBinding.badgeFrame.setOnClickListener { action() }
    }

    fun setSubTitle(value: CharSequence, allowHtml: Boolean = true) {
        // This setter writes into titleText; the view is hidden when the value is blank, so the
        // empty string applyConfig passes for a missing attribute hides it.
        viewBinding.titleText.text = if (allowHtml) value.toSpannedWithRanges() else value
        viewBinding.titleText.setVisible(value.isNotBlank())
    }

    fun setSubTitleColor(colorStateList: ColorStateList?) {
        val colorStateList = colorStateList ?: uiConfig?.subTitleColor ?: colorDeliBlack
        viewBinding.titleText.setTextColor(colorStateList)
    }

    fun setSubTitleStub(enable: Boolean) {
        viewBinding.actionIcon.setVisible(enable)
    }

    fun setSubTitleStubColor(colorStateList: ColorStateList?) {
        // The sub-title stub reuses titleStubColor, since the config holds one stub color for both
        // stubs.
        val colorStateList = colorStateList ?: uiConfig?.titleStubColor ?: colorDayBgMinor
        viewBinding.actionIcon.backgroundTintList = colorStateList
    }

    fun setTitle(value: CharSequence, allowHtml: Boolean = true) {
        // setTitle writes into subtitleText; blank text hides it, as in setSubTitle.
        viewBinding.subtitleText.text = if (allowHtml) value.toSpannedWithRanges() else value
        viewBinding.subtitleText.setVisible(value.isNotBlank())
    }

    fun setTitleColor(colorStateList: ColorStateList?) {
        val colorStateList = colorStateList ?: uiConfig?.titleColor ?: colorDeliBlack
        viewBinding.subtitleText.setTextColor(colorStateList)
    }

    fun setTitleIconUrl(icon: Icon.Url) {
        viewBinding.extraIconOne.loadIcon(icon)
        // The icon view is hidden only when the URL is empty.
        viewBinding.extraIconOne.setVisible(icon.url.isNotEmpty())
    }

    fun setTitleStub(enable: Boolean) {
        viewBinding.extraIconTwo.setVisible(enable)
    }

    fun setTitleStubColor(colorStateList: ColorStateList?) {
        val colorStateList = colorStateList ?: uiConfig?.titleStubColor ?: colorDayBgMinor
        viewBinding.extraIconTwo.backgroundTintList = colorStateList
    }

    /**
     * This view has its own padding management policy: paddings are passed through `setContentPadding` below.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) = Unit

    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // super.setPadding is needed because this class's own setPadding ignores every call. Top,
        // left and right pad the whole view, while bottom goes only to contentContainer.
        super.setPadding(left, top, right, 0)
        viewBinding.contentContainer.setPadding(0, 0, 0, bottom)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This cancels through the shared loader from AnimationLoaderConfig, not through the
        // animation view itself.
        AnimationLoaderConfig.getLoader().cancel()
    }

    private fun createColorDeliBlack(context: Context): ColorStateList {
        val color = ContextCompat.getColor(context, ru.belnolor.deli_resources.R.color.e)
        return ColorStateList.valueOf(color)
    }

    private fun createColorDayBgMinor(context: Context): ColorStateList {
        val color = ContextCompat.getColor(context, ru.belnolor.deli_resources.R.color.b)
        return ColorStateList.valueOf(color)
    }

    private fun createColorDayLine(context: Context): Int =
        ContextCompat.getColor(context, ru.belnolor.deli_resources.R.color.d)

    private fun loadSize24(): Int = dimenPx(ru.belnolor.deli_resources.R.dimen.e)

    private fun applyConfig(array: TypedArray) = with(array) {
        // getColorStateList returns null for an absent attribute, which leaves the setters to fall
        // back to the default colors.
        uiConfig = ToolbarViewUiConfig(
            titleColor = getColorStateList(R.styleable.ToolbarView_toolbarViewTitleColor),
            subTitleColor = getColorStateList(R.styleable.ToolbarView_toolbarViewSubTitleColor),
            actionIconColor = getColorStateList(R.styleable.ToolbarView_toolbarViewActionIconColor),
            titleStubColor = getColorStateList(R.styleable.ToolbarView_toolbarViewTitleStubColor),
            dividerColor = getColor(R.styleable.ToolbarView_toolbarViewDividerColor, colorDayLine),
        )

        // A missing title becomes an empty string, so setTitle hides the title view.
        setTitle(getString(R.styleable.ToolbarView_toolbarViewTitle) ?: "")
        setTitleColor(uiConfig?.titleColor)

        setTitleStub(getBoolean(R.styleable.ToolbarView_toolbarViewTitleStub, false))
        setSubTitleStub(getBoolean(R.styleable.ToolbarView_toolbarViewSubTitleStub, false))

        setTitleStubColor(uiConfig?.titleStubColor)
        setSubTitleStubColor(uiConfig?.titleStubColor)

        setSubTitle(getString(R.styleable.ToolbarView_toolbarViewSubTitle) ?: "")
        setSubTitleColor(uiConfig?.subTitleColor)

        // If the attribute is unset, the drawable given as the default here is used.
        setActionBackground(getResourceId(R.styleable.ToolbarView_toolbarViewActionBackground, R.drawable.l))
        setActionIconColor(uiConfig?.actionIconColor)

        setActionBackIcon(getResourceId(R.styleable.ToolbarView_toolbarViewActionBackIcon, R.drawable.m))
        setActionBackEnabled(getBoolean(R.styleable.ToolbarView_toolbarViewActionBackEnabled, false))
        // The close action is visible by default, while the back action and both stubs are hidden.
        setActionCloseEnabled(getBoolean(R.styleable.ToolbarView_toolbarViewActionCloseEnabled, true))

        // Resource id 0 means the attribute is unset, and then no icon is loaded; otherwise the
        // icon is size24 by size24.
        val iconResId = getResourceId(R.styleable.ToolbarView_toolbarViewIcon, 0)
        if (iconResId != 0) {
            setIcon(Icon.Drawable(iconResId, width = size24, height = size24))
        }

        setDividerColor(uiConfig?.dividerColor)
        // The divider is hidden unless the attribute enables it.
        setDividerVisible(getBoolean(R.styleable.ToolbarView_toolbarViewDividerVisible, false))

        // A single value under toolbarViewPadding sets all four sides; -1 marks an unset attribute, and only when
        // toolbarViewPadding is unset are the four per-side attributes read, each falling back to 0.
        var top = getDimensionPixelSize(R.styleable.ToolbarView_toolbarViewPadding, -1)
        var right = top
        var bottom = right
        var left = bottom
        // Example: toolbarViewPadding unset and toolbarViewPaddingTop = 4px give top 4; the other
        // three sides read -1 and become 0.
        if (top == -1) {
            top = getDimensionPixelSize(R.styleable.ToolbarView_toolbarViewPaddingTop, -1)
            right = getDimensionPixelSize(R.styleable.ToolbarView_toolbarViewPaddingRight, -1)
            bottom = getDimensionPixelSize(R.styleable.ToolbarView_toolbarViewPaddingBottom, -1)
            left = getDimensionPixelSize(R.styleable.ToolbarView_toolbarViewPaddingLeft, -1)
        }

        // The values are passed in left, top, right, bottom order, matching the signature; for example
        // toolbarViewPadding = 8px gives 8 on every side.
        setContentPadding(
            left.takeIf { it != -1 }.orZeroInt(),
            top.takeIf { it != -1 }.orZeroInt(),
            right.takeIf { it != -1 }.orZeroInt(),
            bottom.takeIf { it != -1 }.orZeroInt()
        )
    }

    private companion object
}
