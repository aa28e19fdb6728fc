/*
 * Detail content for one widget: icon URL, title, description and gradient color int, plus its
 * action buttons and checklist items.
 */
package ru.belnolor.profile_rating.domain.entity

import androidx.annotation.ColorInt
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class ProfileRatingWidgetDetails(
    val iconUrl: String,
    val title: String,
    val description: String,
    @ColorInt val gradientColor: Int,
    val buttons: List<ActionButtonUiBlock>,
    val checklist: List<ProfileRatingCheckListItem>
)
