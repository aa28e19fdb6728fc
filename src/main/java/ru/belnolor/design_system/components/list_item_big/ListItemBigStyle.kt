/*
 * Defines the visual styles a big list item can take. Each variant passes a background drawable
 * with a pressed colour and corners, optional icon tints, text colours and a divider colour up to
 * the sealed base, so callers read every style the same way. Corner shapes come from
 * ListItemSectionBuilder.cornersFor on the item's section, so one style can render with different
 * corners depending on its section. Grey and White fix everything except section and text colours,
 * while Custom lets callers override every value.
 */
package ru.belnolor.design_system.components.list_item_big

import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.list_item.ListItemSection
import ru.belnolor.design_system.data.list_item.ListItemSectionBuilder
import ru.belnolor.util.android.utils.drawable.DrawableParams

/**
 * Being sealed lets a when over the styles be exhaustive. The variants that set real colours pass
 * R.color resource ids into divider, not resolved colour values.
 */
sealed class ListItemBigStyle(
    open val background: DrawableParams,
    open val iconPrimary: ColorParams?,
    open val iconEnd: ColorParams?,
    open val textColorParams: TextColorParams,
    open val divider: Int
) {
    /**
     * With no arguments, Custom carries the same colours as Grey(). The section is used only by
     * the default background, so passing an explicit background makes section irrelevant to the
     * corners. Section still counts in data-class equality.
     */
    data class Custom(
        private val section: ListItemSection? = null,
        override val background: DrawableParams =
            DrawableParams(
                defaultValue = R.color.grey,
                pressedDefaultValue = R.color.grey_pressed,
                corners = ListItemSectionBuilder.cornersFor(section)
            ),
        override val iconPrimary: ColorParams? = ColorParams(defaultColor = R.color.text_secondary),
        override val iconEnd: ColorParams? = ColorParams(defaultColor = R.color.text_secondary),
        override val textColorParams: TextColorParams = TextColorParams(),
        override val divider: Int = R.color.grey
    ) : ListItemBigStyle(background, iconPrimary, iconEnd, textColorParams, divider)

    /**
     * The pressed state switches to grey_pressed, and the divider uses the same grey as the
     * background.
     */
    data class Grey(
        private val section: ListItemSection? = null,
        private val customTextColorParams: TextColorParams = TextColorParams()
    ) :
        ListItemBigStyle(
            background = DrawableParams(
                defaultValue = R.color.grey,
                pressedDefaultValue = R.color.grey_pressed,
                corners = ListItemSectionBuilder.cornersFor(section)
            ),
            iconPrimary = ColorParams(defaultColor = R.color.text_secondary),
            iconEnd = ColorParams(defaultColor = R.color.text_secondary),
            textColorParams = customTextColorParams,
            divider = R.color.grey
        )

    /**
     * The pressed state falls back to grey, and the divider reuses white, the background colour.
     */
    data class White(
        private val section: ListItemSection? = null,
        private val customTextColorParams: TextColorParams = TextColorParams()
    ) :
        ListItemBigStyle(
            background = DrawableParams(
                defaultValue = R.color.white,
                pressedDefaultValue = R.color.grey,
                corners = ListItemSectionBuilder.cornersFor(section)
            ),
            iconPrimary = ColorParams(defaultColor = R.color.text_secondary),
            iconEnd = ColorParams(defaultColor = R.color.text_secondary),
            textColorParams = customTextColorParams,
            divider = R.color.white
        )

    class Green
    protected constructor()
    : ListItemBigStyle(
        background = error("not implemented"),
        iconPrimary = null,
        iconEnd = null,
        textColorParams = error("not implemented"),
        divider = 0
    ) {
        private val section: ListItemSection? = null
        private val customTextColorParams: TextColorParams = TextColorParams()

        // This compares the same two fields a generated data class would, checked against Green
        // only.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Green) return false
            if (section != other.section) return false
            if (customTextColorParams != other.customTextColorParams) return false
            return true
        }

        // A null section contributes 0. For example, a null section with a text-params hash of h
        // gives 0 * 31 + h = h.
        override fun hashCode(): Int =
            (section?.hashCode() ?: 0) * 31 + customTextColorParams.hashCode()

        // This mirrors the data-class string format, so Green prints like the other variants.
        override fun toString(): String =
            "Green(section=$section, customTextColorParams=$customTextColorParams)"
    }

    class Orange
    protected constructor()
    : ListItemBigStyle(
        background = error("not implemented"),
        iconPrimary = null,
        iconEnd = null,
        textColorParams = error("not implemented"),
        divider = 0
    ) {
        private val section: ListItemSection? = null
        private val customTextColorParams: TextColorParams = TextColorParams()

        // The type check admits only Orange, so an Orange never equals a Green, even though both
        // hold the same field values.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Orange) return false
            if (section != other.section) return false
            if (customTextColorParams != other.customTextColorParams) return false
            return true
        }

        override fun hashCode(): Int =
            (section?.hashCode() ?: 0) * 31 + customTextColorParams.hashCode()

        override fun toString(): String =
            "Orange(section=$section, customTextColorParams=$customTextColorParams)"
    }

    /**
     * Only titlePrimary defaults to text_primary, while the other four slots default to
     * text_secondary. Grey and White receive this class as customTextColorParams, which is the
     * only colour group they let callers change.
     */
    data class TextColorParams(
        val titlePrimary: ColorParams = ColorParams(defaultColor = R.color.text_primary),
        val subtitlePrimary: ColorParams = ColorParams(defaultColor = R.color.text_secondary),
        val titleSecondary: ColorParams = ColorParams(defaultColor = R.color.text_secondary),
        val subtitleSecondary: ColorParams = ColorParams(defaultColor = R.color.text_secondary),
        val counter: ColorParams = ColorParams(defaultColor = R.color.text_secondary),
    )
}
