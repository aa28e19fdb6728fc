/*
 * Chooses a chip's content: an icon alone, title and subtitle text, or both texts with optional
 * icons on either side.
 */
package ru.belnolor.design_system.compose.chip

import ru.belnolor.design_system.data.ComponentIcon

sealed interface ChipConfigurationData {

    data class Icon(val image: ComponentIcon.Image) : ChipConfigurationData

    data class Text(
        val title: String = "",
        val subtitle: String = ""
    ) : ChipConfigurationData

    /**
     * leftIcon has no default, so callers must pass it, even when it is null.
     */
    data class FullContent(
        val title: String = "",
        val subtitle: String = "",
        val leftIcon: ComponentIcon.Image?,
        val rightIcon: ComponentIcon.Image? = null
    ) : ChipConfigurationData

}
