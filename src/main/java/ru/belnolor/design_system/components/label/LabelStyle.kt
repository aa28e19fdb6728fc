/*
 * Defines the fixed colour sets a label can be drawn with. Each style supplies a ColorParams for
 * the title, icon, ellipse and counter, and a DrawableParams for the background. Because the
 * sealed base holds only these five values, code reading a style can use the same properties for
 * any subclass, and a when over the subclasses can be exhaustive. The named presets are singletons
 * with hard-coded resources, while Custom lets a caller replace any slot. Every preset rounds its
 * background with Corner.chipRadius converted to Float, and only WhiteStroke adds an outline.
 */
package ru.belnolor.design_system.components.label

import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.R
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams
import ru.belnolor.util.android.utils.drawable.DrawableStroke

/**
 * The properties are open so that Custom can redeclare them as data-class constructor parameters,
 * while the presets simply pass their values up to this constructor.
 */
sealed class LabelStyle(
    open val title: ColorParams,
    open val icon: ColorParams,
    open val ellipse: ColorParams,
    open val counter: ColorParams,
    open val background: DrawableParams,
) {

    /**
     * Each default matches White, so Custom() draws like White, but the two are never equal
     * because data-class equality also compares the type. Slots not passed keep White's values:
     * for example, Custom(title = ColorParams(R.color.red)) changes only the title and keeps the
     * icon, ellipse, counter and rounded white background.
     */
    data class Custom(
        override val title: ColorParams = ColorParams(R.color.black),
        override val icon: ColorParams = ColorParams(R.color.iconOnLight),
        override val ellipse: ColorParams = ColorParams(R.color.iconOnLight),
        override val counter: ColorParams = ColorParams(R.color.iconOnLight),
        override val background: DrawableParams =
            DrawableParams(R.color.white, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    ) : LabelStyle(title, icon, ellipse, counter, background)

    /**
     * Light-background scheme with a black title and iconOnLight for the icon, ellipse and
     * counter. WhiteStroke, BlueGrey and DisabledGrey use the same foreground and differ only in
     * their background.
     */
    data object White : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.iconOnLight),
        ellipse = ColorParams(R.color.iconOnLight),
        counter = ColorParams(R.color.iconOnLight),
        background = DrawableParams(defaultValue = R.color.white, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    /**
     * Цвет контура [R.color.iconOnBlue].
     */
    data object WhiteStroke : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.iconOnLight),
        ellipse = ColorParams(R.color.iconOnLight),
        counter = ColorParams(R.color.iconOnLight),
        background =
            DrawableParams(
                defaultValue = R.color.white,
                corners = DrawableCorners(Corner.chipRadius.toFloat()),
                stroke = DrawableStroke(
                    width = Dimens.dimen1,
                    default = R.color.iconOnBlue,
                )
            ),
    )

    /**
     * Dark backgrounds (Blue, Black, Red) switch the title to white and take the icon, ellipse and
     * counter colour from the icon colour tied to that background.
     */
    data object Blue : LabelStyle(
        title = ColorParams(R.color.white),
        icon = ColorParams(R.color.iconOnBlue),
        ellipse = ColorParams(R.color.iconOnBlue),
        counter = ColorParams(R.color.iconOnBlue),
        background = DrawableParams(defaultValue = R.color.blue, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    data object Black : LabelStyle(
        title = ColorParams(R.color.white),
        icon = ColorParams(R.color.iconOnBlack),
        ellipse = ColorParams(R.color.iconOnBlack),
        counter = ColorParams(R.color.iconOnBlack),
        background = DrawableParams(defaultValue = R.color.black, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    data object Red : LabelStyle(
        title = ColorParams(R.color.white),
        icon = ColorParams(R.color.iconOnRed),
        ellipse = ColorParams(R.color.iconOnRed),
        counter = ColorParams(R.color.iconOnRed),
        background = DrawableParams(defaultValue = R.color.red, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    data object BlueGrey : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.iconOnLight),
        ellipse = ColorParams(R.color.iconOnLight),
        counter = ColorParams(R.color.iconOnLight),
        background = DrawableParams(defaultValue = R.color.blueGrey, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    /**
     * LightMint and Cream have their own icon colour, but only the icon uses it; the ellipse and
     * counter stay black.
     */
    data object LightMint : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.iconOnLightMint),
        ellipse = ColorParams(R.color.black),
        counter = ColorParams(R.color.black),
        background = DrawableParams(defaultValue = R.color.lightMint, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    /**
     * Mint and Pamelo draw all four foreground slots in black and differ only in background
     * colour.
     */
    data object Mint : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.black),
        ellipse = ColorParams(R.color.black),
        counter = ColorParams(R.color.black),
        background = DrawableParams(defaultValue = R.color.mint, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    data object Pamelo : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.black),
        ellipse = ColorParams(R.color.black),
        counter = ColorParams(R.color.black),
        background = DrawableParams(defaultValue = R.color.pamelo, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    data object Cream : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.iconOnCream),
        ellipse = ColorParams(R.color.black),
        counter = ColorParams(R.color.black),
        background = DrawableParams(defaultValue = R.color.cream, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )

    /**
     * Uses the same foreground as White; only the background colour resource changes.
     */
    data object DisabledGrey : LabelStyle(
        title = ColorParams(R.color.black),
        icon = ColorParams(R.color.iconOnLight),
        ellipse = ColorParams(R.color.iconOnLight),
        counter = ColorParams(R.color.iconOnLight),
        background = DrawableParams(defaultValue = R.color.disabledGrey, corners = DrawableCorners(Corner.chipRadius.toFloat())),
    )
}
