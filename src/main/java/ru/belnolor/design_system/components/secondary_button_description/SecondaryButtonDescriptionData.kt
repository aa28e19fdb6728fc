/*
 * Immutable input for SecondaryButtonDescription.setData; when loading is true, it takes
 * precedence over icon and enabled.
 */
package ru.belnolor.design_system.components.secondary_button_description

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class SecondaryButtonDescriptionData(
    val title: ComponentText,
    val subtitle: ComponentText?,
    val counter: ComponentText?,
    val icon: ComponentIcon?,
    val enabled: Boolean,
    val loading: Boolean,
)
