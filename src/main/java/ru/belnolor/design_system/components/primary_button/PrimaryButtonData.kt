/*
 * Two button states that share a style. Content holds a title, an optional subtitle, an optional
 * icon and an enabled flag that defaults to true. Loading holds only the style, which supplies the
 * loader animation.
 */
package ru.belnolor.design_system.components.primary_button

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

sealed class PrimaryButtonData(
    open val style: PrimaryButtonStyle,
) {

    data class Content(
        override val style: PrimaryButtonStyle,
        val title: ComponentText,
        val subtitle: ComponentText? = null,
        val icon: ComponentIcon.Image? = null,
        val enabled: Boolean = true,
    ) : PrimaryButtonData(style)

    data class Loading(
        override val style: PrimaryButtonStyle,
    ) : PrimaryButtonData(style)
}
