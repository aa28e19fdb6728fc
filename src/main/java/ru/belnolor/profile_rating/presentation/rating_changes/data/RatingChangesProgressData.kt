/*
 * Holds everything one rating progress item shows: its texts, icon, progress bounds, where its
 * animation starts, whether the animation runs, and its style.
 */
package ru.belnolor.profile_rating.presentation.rating_changes.data

import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText

data class RatingChangesProgressData(
    val title: ComponentText,
    val subtitle: ComponentText,
    val iconUrl: ComponentIcon.Image,
    val maxProgress: Int,
    val currentProgress: Int,
    val startProgressAnimation: Int,
    val isProgressAnimationEnabled: Boolean,
    val style: RatingChangesProgressStyle,
)
