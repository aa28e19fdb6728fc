/*
 * Carries everything one rating info widget draws: an icon, title and subtitle texts with their
 * line caps, a background color, a size variant, and an optional badge icon and steps text.
 */
package ru.belnolor.profile_rating.presentation.common.data.rating_widget

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

internal data class RatingWidgetInfoData(
    val icon: ComponentIcon.Image,
    val title: ComponentText,
    val subtitle: ComponentText,
    val titleMaxLines: Int,
    val subtitleMaxLines: Int,
    val backgroundColor: Int,
    val size: RatingWidgetInfoSize,
    val badgeIcon: ComponentIcon.Image?,
    val steps: ComponentText?,
)
