/*
 * Describes an icon either as a remote URL or as a drawable resource, with size, position and a
 * theming flag shared through the sealed base. hasContent lets callers hide the view when the URL
 * is blank or the resource id is zero.
 */
package ru.belnolor.deli_ui_kit.base

import androidx.annotation.DrawableRes

sealed class Icon(
    open val themeColor: Boolean,
    open val width: Int,
    open val height: Int,
    open val position: Position
) {

    val hasContent: Boolean
        get() = when (this) {
            is Url -> url.isNotBlank()
            is Drawable -> resId != 0
        }

    data class Url(
        val url: String,
        override val themeColor: Boolean = false,
        override val width: Int,
        override val height: Int,
        override val position: Position = Position.START
    ) : Icon(themeColor, width, height, position)

    /**
     * Unlike Url, themeColor defaults to true here.
     */
    data class Drawable(
        @DrawableRes val resId: Int,
        override val themeColor: Boolean = true,
        override val width: Int,
        override val height: Int,
        override val position: Position = Position.START
    ) : Icon(themeColor, width, height, position)

    enum class Position {
        START, END
    }
}
