/*
 * Holds what GhostButton.setData shows: a title, optional start and end icons, and an enabled flag
 * that defaults to true.
 */
package ru.belnolor.design_system.components.ghost_button

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class GhostButtonData(
    val title: ComponentText,
    val iconStart: ComponentIcon.Image? = null,
    val iconEnd: ComponentIcon.Image? = null,
    val enabled: Boolean = true,
)
