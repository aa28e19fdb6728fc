/*
 * Models the small badge attached to an action button in one of three forms: text, an image loaded
 * from a URL or a drawable resource, each with a style.
 */
package ru.belnolor.deli_ui_kit.button

import ru.belnolor.util.android.data.CharSequenceString

sealed class ActionButtonBubble(private val style: ActionButtonBubbleStyle?) {

    /**
     * Text defaults to the Default style, so callers may pass only the text.
     */
    data class Text(
        val text: CharSequenceString,
        val style: ActionButtonBubbleStyle = ActionButtonBubbleStyle.Default()
    ) : ActionButtonBubble(style)

    data class Image(val url: String, val style: ActionButtonBubbleStyle) : ActionButtonBubble(style)

    data class Drawable(val resId: Int, val style: ActionButtonBubbleStyle) : ActionButtonBubble(null)
}
