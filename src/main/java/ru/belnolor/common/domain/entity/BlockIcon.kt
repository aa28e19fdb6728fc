/*
 * An icon for a UI block, taken from either a URL or a drawable resource, with an optional tint
 * colour and a required width and height. Each subclass redeclares these as overrides in its
 * primary constructor, so they take part in its equals, hashCode and copy.
 */
package ru.belnolor.common.domain.entity

import androidx.annotation.DrawableRes

sealed class BlockIcon(
    open val color: Int?,
    open val width: Int,
    open val height: Int
) {

    /**
     * Here color defaults to null, whereas Drawable requires callers to pass it explicitly.
     */
    data class Url(
        val url: String,
        override val color: Int? = null,
        override val width: Int,
        override val height: Int
    ) : BlockIcon(color, width, height)

    data class Drawable(
        @DrawableRes
        val resId: Int,
        override val color: Int?,
        override val width: Int,
        override val height: Int
    ) : BlockIcon(color, width, height)
}
