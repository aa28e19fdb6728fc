package ru.belnolor.profile_rating.presentation.widget_details.data.description

import ru.belnolor.design_system.data.text.ComponentText

/**
 * Description text under a rating widget.
 */
internal data class RatingInfoWidgetDescriptionData(
    val text: ComponentText,
)
