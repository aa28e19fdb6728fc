/*
 * Puts an IconListItemSecondaryInfoView in the ListItem secondary slot and forwards title,
 * subtitle, icon, badge, margin and click setters to it. Init reads the IconListItem styleable
 * with R.style.j as the default style. Colours and styles are stored in uiConfig, while the param
 * texts, right icon and icon colour are applied at once. The colour and style setters fall back
 * from their argument to uiConfig and then to fixed defaults.
 */
package ru.belnolor.deli_ui_kit.list_item.icon

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.annotation.StyleRes
import ru.belnolor.deli_ui_kit.R
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.ListItem
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.util.android.extensions.dimenPx
import ru.belnolor.util.android.extensions.withStyledAttributes

open class IconListItem @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
) : ListItem(context, attrs) {

    private val secondaryInfo by lazy { IconListItemSecondaryInfoView(context, attrs) }
    /**
     * Set in init from the styled attributes. While it is null, the colour and style setters go
     * straight to their fixed defaults.
     */
    private var uiConfig: IconListItemUiConfig? = null

    private val colorBlack by lazy {
        ColorStateList.valueOf(Color.BLACK)
    }

    private val size16 by lazy { dimenPx(ru.belnolor.deli_resources.R.dimen.d) }

    init {
        withStyledAttributes(attrs, R.styleable.IconListItem, 0, R.style.j) {
            setListItemSecondaryInfo(secondaryInfo)
            // A style id of -1 means not set, and the style setters filter it out; missing colours
            // stay null. These values are only stored here, not applied.
            uiConfig = IconListItemUiConfig(
                subTitleColor = getColorStateList(R.styleable.IconListItem_iconListItemSubTitleColor),
                titleColor = getColorStateList(R.styleable.IconListItem_iconListItemTitleColor),
                subTitleStyle = getResourceId(R.styleable.IconListItem_iconListItemSubTitleStyle, -1),
                titleStyle = getResourceId(R.styleable.IconListItem_iconListItemTitleStyle, -1),
            )
            setParamTitle(getString(R.styleable.IconListItem_iconListItemParamTitle) ?: "")
            setParamSubTitle(getString(R.styleable.IconListItem_iconListItemParamSubTitle) ?: "")

            // A missing icon attribute reads as 0 and becomes null, so no icon is set. Any other
            // id becomes a drawable that is size16 wide and high.
            setRightIcon(
                getResourceId(R.styleable.IconListItem_iconListItemRightIcon, 0).takeIf { it != 0 }
                    ?.let { icon -> Icon.Drawable(icon, width = size16, height = size16) },
            )

            setRightIconColor(getColorStateList(R.styleable.IconListItem_iconListItemRightIconColor))
        }
    }

    /**
     * None makes nothing clickable. All makes the whole item clickable and clears the secondary
     * background. Params makes only the secondary view clickable, with the given background and
     * symmetric padding.
     */
    fun setClickArea(area: IconListItemClickArea) {
        when (area) {
            is IconListItemClickArea.None -> {
                isClickable = false
                with(secondaryInfo) {
                    setPadding(dimenPx(ru.belnolor.deli_resources.R.dimen.h), 0, 0, 0)
                    isClickable = false
                }
            }

            is IconListItemClickArea.All -> {
                isClickable = true
                with(secondaryInfo) {
                    background = null
                    setPadding(dimenPx(ru.belnolor.deli_resources.R.dimen.h), 0, 0, 0)
                    isClickable = false
                }
            }

            is IconListItemClickArea.Params -> {
                isClickable = false
                with(secondaryInfo) {
                    setBackgroundResource(area.backgroundId)
                    setPadding(
                        area.paddingHorizontal,
                        area.paddingVertical,
                        area.paddingHorizontal,
                        area.paddingVertical,
                    )
                    isClickable = true
                }
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The secondary view gets the same listener so that clicks still land in Params mode,
        // where only that view is clickable.
        secondaryInfo.setOnClickListener(listener)
    }

    fun setOnIconClickAction(action: () -> Unit) {
        secondaryInfo.setOnIconClickAction(action)
    }

    fun setParamSubTitle(text: CharSequence) {
        secondaryInfo.subTitle = text
    }

    fun setParamSubTitleColor(color: ColorStateList?) {
        // Example: a null argument with a null uiConfig.subTitleColor gives black, while a null
        // argument with an XML colour set gives that XML colour.
        secondaryInfo.setSubTitleColor(
            color = color ?: uiConfig?.subTitleColor ?: colorBlack,
        )
    }

    fun setParamSubTitleStyle(@StyleRes style: Int?) {
        // Example: null with subTitleStyle still at -1 falls through to deli_resources style d.
        secondaryInfo.setSubTitleStyle(
            style = style ?: uiConfig?.subTitleStyle?.takeIf { it != -1 }
                ?: ru.belnolor.deli_resources.R.style.d,
        )
    }

    fun setParamTitle(text: CharSequence) {
        secondaryInfo.title = text
    }

    fun setParamTitleColor(color: ColorStateList?) {
        secondaryInfo.setTitleColor(
            color = color ?: uiConfig?.titleColor ?: colorBlack,
        )
    }

    fun setParamTitleStyle(@StyleRes style: Int?) {
        secondaryInfo.setTitleStyle(
            style = style ?: uiConfig?.titleStyle?.takeIf { it != -1 }
                ?: ru.belnolor.deli_resources.R.style.b,
        )
    }

    fun setRightIcon(icon: Icon?) {
        secondaryInfo.icon = icon
    }

    fun setRightIconColor(color: ColorStateList?) {
        secondaryInfo.setIconColor(color)
    }

    fun setSecondaryBadge(badge: BadgeUiData?) {
        secondaryInfo.setBadgeData(badge)
    }

    fun setStartMarginIcon(margin: Int) {
        secondaryInfo.setStartMarginIcon(margin)
    }

}
