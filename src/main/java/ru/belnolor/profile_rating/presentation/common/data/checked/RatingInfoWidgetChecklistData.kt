/*
 * Pairs a checklist item's text with the style giving its color and icon.
 */
package ru.belnolor.profile_rating.presentation.common.data.checked

import ru.belnolor.design_system.data.text.ComponentText

internal data class RatingInfoWidgetChecklistData(
    val text: ComponentText,
    val style: RatingInfoWidgetChecklistStyle
)
