/*
 * Describes one Button48 state: Content carries a title and an enabled flag, while Loading carries
 * only a style; both default to Button48Style.createDefault().
 */
package ru.belnolor.design_system.components.button_48

import ru.belnolor.design_system.data.text.ComponentText

sealed class Button48Data(open val style: Button48Style) {

    data class Content(
        val title: ComponentText,
        val enabled: Boolean = true,
        override val style: Button48Style = Button48Style.createDefault(),
    ) : Button48Data(style)

    data class Loading(
        override val style: Button48Style = Button48Style.createDefault(),
    ) : Button48Data(style)
}
