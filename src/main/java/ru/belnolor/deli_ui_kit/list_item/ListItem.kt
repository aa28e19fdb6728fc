/*
 * Deprecated abstract list row view that holds a left icon, a primary text block, an optional
 * badge and a frame for subclass content. At construction it reads the ListItem styled attributes
 * into a ListItemUiConfig, then pushes titles, styles, colors, spacing and the left icon through
 * the same public setters that callers use later. Most setters delegate to the primaryInfo child.
 * Every nullable style, color or spacing setter resolves a null argument first to the stored
 * uiConfig value and then to a built-in default.
 */
package ru.belnolor.deli_ui_kit.list_item

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import dev.androidbroadcast.vbpd.viewBinding
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.base.loadIcon
import ru.belnolor.deli_ui_kit.databinding.ViewListItemBinding
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.extensions.withStyledAttributes
import ru.belnolor.util.android.extensions.initImageLoader
import ru.belnolor.util.android.extensions.getColorOrFallback
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.view.updateConstraints

/**
 * Inflates R.layout.g through SectionItem. Because the class is abstract, a subclass has to fill
 * the secondary frame through setListItemSecondaryInfo.
 */
@Deprecated("")
public abstract class ListItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : SectionItem(context, attrs, R.layout.g) {

    private val viewBinding by viewBinding(ViewListItemBinding::bind)
    /**
     * Stays null until applyStyleableAttributes assigns it, and that happens before any setter
     * runs inside that method. The setters use it as their second fallback level.
     */
    private var uiConfig: ListItemUiConfig? = null

    /**
     * The fallback colors and the icon size are lazy, so they are read from context resources on
     * first use, at the earliest inside init.
     */
    private val colorJungleMint by lazy { createColorJungleMint() }
    private val colorBlack by lazy { createBlackColor() }
    private val size24 by lazy { resolveSize24() }

    /**
     * initImageLoader runs before the styled attributes are applied, since applying them ends by
     * loading the left icon. Attributes come from R.styleable.ListItem with R.style.k as the
     * default style.
     */
    init {
        initImageLoader()
        withStyledAttributes(attrs, R.styleable.ListItem, 0, R.style.k) {
            applyStyleableAttributes(it)
        }
    }

    private fun applyStyleableAttributes(array: TypedArray) {
        // -1 marks an unset style attribute; the style setters then fall back to the default style
        val titleStyleableRes = array.getResourceId(R.styleable.ListItem_listItemTitleStyle, -1)
        val titleSecondaryStyleableRes = array.getResourceId(R.styleable.ListItem_listItemTitleSecondaryStyle, -1)
        val titleLinkColor = array.getColorStateList(R.styleable.ListItem_listItemTitleLinkColor)

        val subTitleStyleableRes = array.getResourceId(R.styleable.ListItem_listItemSubTitleStyle, -1)
        val subTitleLinkColor = array.getColorStateList(R.styleable.ListItem_listItemSubTitleLinkColor)
        val subTitlePaddingTop = array.getDimensionPixelSize(R.styleable.ListItem_listItemSubTitlePaddingTop, 0)

        // uiConfig must be assigned before the setters below, because each of them falls back to
        // it when given null.
        uiConfig = ListItemUiConfig(
            titleStyle = titleStyleableRes,
            titleSecondaryStyle = titleSecondaryStyleableRes,
            subTitleStyle = subTitleStyleableRes,
            titleColor = array.getColorStateList(R.styleable.ListItem_listItemTitleColor),
            titleSecondaryColor = array.getColorStateList(R.styleable.ListItem_listItemTitleSecondaryColor),
            subTitleColor = array.getColorStateList(R.styleable.ListItem_listItemSubTitleColor),
            subTitleSpacing = subTitlePaddingTop,
            leftIconColor = array.getColorStateList(R.styleable.ListItem_listItemLeftIconColor),
            titleLinkColor = titleLinkColor,
            subTitleLinkColor = subTitleLinkColor,
        )

        // A missing attribute gives an empty string. The delegate shows text only when it is not
        // blank, so an empty title hides the title view.
        setTitleText(array.getString(R.styleable.ListItem_listItemTitle).orEmpty())
        // takeIf turns the -1 marker into null. setTitleStyle then also finds -1 in uiConfig and
        // falls through to the default title style.
        setTitleStyle(uiConfig?.titleStyle?.takeIf { it != -1 })
        // When the attribute was absent, both the argument and the uiConfig fallback are null, so
        // the title ends up black.
        setTitleColor(uiConfig?.titleColor)
        setTitleLinkColor(uiConfig?.titleLinkColor)

        setTitleSecondaryText(array.getString(R.styleable.ListItem_listItemTitleSecondary).orEmpty())
        setTitleSecondaryStyle(uiConfig?.titleSecondaryStyle?.takeIf { it != -1 })
        setTitleSecondaryColor(uiConfig?.titleSecondaryColor)

        setSubTitleText(array.getString(R.styleable.ListItem_listItemSubTitle).orEmpty())
        setSubTitleStyle(uiConfig?.subTitleStyle?.takeIf { it != -1 })
        setSubTitleSpacing(uiConfig?.subTitleSpacing)
        setSubTitleColor(uiConfig?.subTitleColor)
        setSubTitleLinkColor(uiConfig?.subTitleLinkColor)

        val leftIconDrawable = array.getResourceId(R.styleable.ListItem_listItemLeftIcon, 0)
        // With no listItemLeftIcon attribute the resource id is 0. Either way, the icon is
        // requested at size24 for both width and height.
        setLeftIcon(Icon.Drawable(leftIconDrawable, width = size24, height = size24))
        setLeftIconColor(uiConfig?.leftIconColor)
    }

    private fun createColorJungleMint() = ColorStateList.valueOf(ru.belnolor.deli_resources.R.color.i.getColorOrFallback(context))

    private fun resolveSize24() = dimenPx(ru.belnolor.deli_resources.R.dimen.e)

    private fun createBlackColor() = ColorStateList.valueOf(Color.BLACK)

    public fun clearTitleAutoLink() {
        viewBinding.primaryInfo.clearTitleAutoLink()
    }

    /**
     * The title and subtitle positions empty the matching badge frame inside primaryInfo.
     * ExternalEnd removes nothing here and only calls moveMarginsToPadding.
     */
    public fun clearBadges(position: ListItemBadgePosition) {
        when (position) {
            ListItemBadgePosition.TitlePrimary -> viewBinding.primaryInfo.clearTitleBadges()
            ListItemBadgePosition.SubTitlePrimary -> viewBinding.primaryInfo.clearSubTitleBadges()
            ListItemBadgePosition.ExternalEnd -> moveMarginsToPadding()
        }
    }

    /**
     * The inner frames add views without replacing them. Calling this twice for a title position
     * without clearBadges in between stacks both views.
     */
    public fun setBadgesView(badgesView: View, position: ListItemBadgePosition) {
        when (position) {
            ListItemBadgePosition.TitlePrimary -> viewBinding.primaryInfo.setTitleBadgesView(badgesView)
            ListItemBadgePosition.SubTitlePrimary -> viewBinding.primaryInfo.setSubTitleBadgesView(badgesView)
            ListItemBadgePosition.ExternalEnd -> setExternalBadgesView(badgesView)
        }
    }

    /**
     * Each default is the current padding of primaryInfo, so only the sides passed by name change.
     * For example, applyPadding(top = 8) keeps left, right and bottom as they are.
     */
    public fun applyPadding(
        left: Int = viewBinding.primaryInfo.paddingLeft,
        top: Int = viewBinding.primaryInfo.paddingTop,
        right: Int = viewBinding.primaryInfo.paddingRight,
        bottom: Int = viewBinding.primaryInfo.paddingBottom
    ) {
        viewBinding.primaryInfo.setPadding(left, top, right, bottom)
    }

    private fun applyVerticalBias(bias: Float, constraints: ConstraintSet) {
        constraints.setVerticalBias(R.id.D0, bias)
    }

    public fun setSubTitleText(text: CharSequence, allowHtml: Boolean = true) {
        viewBinding.primaryInfo.setSubTitleText(text, allowHtml)
    }

    public fun setTitleText(text: CharSequence, allowHtml: Boolean = true) {
        viewBinding.primaryInfo.setTitleText(text, allowHtml)
    }

    public fun setTitleSecondaryText(text: CharSequence, allowHtml: Boolean = true) {
        viewBinding.primaryInfo.setTitleSecondaryText(text, allowHtml)
    }

    public fun setLeftIcon(icon: Icon?) {
        viewBinding.iconImage.loadIcon(icon)
    }

    public fun setLeftIconColor(color: ColorStateList?) {
        viewBinding.iconImage.imageTintList = color
    }

    /**
     * The frame is cleared first, so after this call it holds only the view passed in.
     */
    protected fun setListItemSecondaryInfo(view: View) {
        viewBinding.frame.removeAllViews()
        viewBinding.frame.addView(view)
    }

    /**
     * A null badge hides the badge view, and setData still receives the null.
     */
    public fun setPrimaryBadge(badge: BadgeUiData?) {
        viewBinding.badge.isVisible = badge != null
        viewBinding.badge.setData(badge)
    }

    /**
     * Gives top and bottom the same value while left and right stay unchanged. For example, 12
     * gives 12 above and 12 below.
     */
    public fun setPrimaryInfoVerticalPadding(padding: Int) {
        applyPadding(
            top = padding,
            bottom = padding
        )
    }

    /**
     * applyVerticalBias only writes the bias for R.id.D0 into the ConstraintSet that
     * updateConstraints provides as receiver.
     */
    public fun setSecondaryViewVerticalBias(bias: Float) {
        updateConstraints {
            applyVerticalBias(bias, this)
        }
    }

    public fun setSubTitleClickListener(listener: (() -> Unit)?) {
        viewBinding.primaryInfo.setSubTitleClickListener(listener)
    }

    public fun setSubTitleColor(color: ColorStateList?) {
        // Resolution order is argument, then uiConfig.subTitleColor, then black. So
        // setSubTitleColor(null) on an item styled with a gray subtitle restores that gray rather
        // than clearing it.
        viewBinding.primaryInfo.setSubTitleColor(color.takeIf { it != null } ?: uiConfig?.subTitleColor ?: colorBlack)
    }

    public fun setSubTitleIcon(icon: Icon?) {
        viewBinding.primaryInfo.setSubTitleIcon(icon)
    }

    public fun setSubTitleLinkColor(color: ColorStateList?) {
        // Link colors follow the same order but end at colorJungleMint instead of black.
        viewBinding.primaryInfo.setSubTitleLinkColor(color.takeIf { it != null } ?: uiConfig?.subTitleLinkColor ?: colorJungleMint)
    }

    public fun setSubTitleSpacing(spacing: Int?) {
        // Null resolves to the styled listItemSubTitlePaddingTop, which itself defaults to 0.
        viewBinding.primaryInfo.setSubTitleSpacing(spacing.takeIf { it != null } ?: uiConfig?.subTitleSpacing ?: 0)
    }

    public fun setSubTitleStyle(@StyleRes style: Int?) {
        // uiConfig keeps -1 for an unset style, so takeIf maps it to null and the chain reaches
        // the library default. A non-null style argument is used as given.
        viewBinding.primaryInfo.setSubTitleStyle(
            style.takeIf { it != null } ?: uiConfig?.subTitleStyle.takeIf { it != -1 } ?: ru.belnolor.deli_resources.R.style.d
        )
    }

    public fun setTitleColor(color: ColorStateList?) {
        viewBinding.primaryInfo.setTitleColor(color.takeIf { it != null } ?: uiConfig?.titleColor ?: colorBlack)
    }

    public fun setTitleLinkColor(color: ColorStateList?) {
        viewBinding.primaryInfo.setTitleLinkColor(color.takeIf { it != null } ?: uiConfig?.titleLinkColor ?: colorJungleMint)
    }

    public fun setTitleSecondaryColor(color: ColorStateList?) {
        viewBinding.primaryInfo.setTitleSecondaryColor(color.takeIf { it != null } ?: uiConfig?.titleSecondaryColor ?: colorBlack)
    }

    public fun setTitleSecondaryStyle(@StyleRes style: Int?) {
        viewBinding.primaryInfo.setTitleSecondaryStyle(
            style.takeIf { it != null } ?: uiConfig?.titleSecondaryStyle.takeIf { it != -1 } ?: ru.belnolor.deli_resources.R.style.b
        )
    }

    public fun setTitleStyle(@StyleRes style: Int?) {
        viewBinding.primaryInfo.setTitleStyle(
            style.takeIf { it != null } ?: uiConfig?.titleStyle.takeIf { it != -1 } ?: ru.belnolor.deli_resources.R.style.e
        )
    }

    public companion object
}
