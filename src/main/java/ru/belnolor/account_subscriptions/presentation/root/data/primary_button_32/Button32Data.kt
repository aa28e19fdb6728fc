/*
 * Models the 32 button as either a loading state that carries only its style, or a content state
 * with a title and an enabled flag that defaults to true.
 */
package ru.belnolor.account_subscriptions.presentation.root.data.primary_button_32

import ru.belnolor.design_system.data.text.ComponentText

internal sealed class Button32Data(open val style: Button32Style) {
    data class Loading(
        override val style: Button32Style,
    ) : Button32Data(style)

    data class Content(
        override val style: Button32Style,
        val title: ComponentText,
        val enabled: Boolean = true,
    ) : Button32Data(style)
}
