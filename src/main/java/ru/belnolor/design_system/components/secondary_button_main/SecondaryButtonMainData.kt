/*
 * Describes what SecondaryButtonMain shows: Content carries the texts, an optional icon and an
 * enabled flag, while Loading is a single stateless object that switches the button to its
 * animation.
 */
package ru.belnolor.design_system.components.secondary_button_main

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

@Deprecated("")
sealed class SecondaryButtonMainData {
    data class Content(
        val title: ComponentText,
        val subtitle: ComponentText? = null,
        val counter: ComponentText? = null,
        val icon: ComponentIcon.Image? = null,
        val enabled: Boolean = true,
    ) : SecondaryButtonMainData()

    object Loading : SecondaryButtonMainData()
}
