/*
 * Describes a rating-changes screen: a title, a subtitle and buttons, plus optional progress,
 * widgets, goals and gradient color, each null when absent.
 */
package ru.belnolor.profile_rating.domain.entity

import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock

data class ProfileRatingChanges(
    val title: String,
    val subtitle: String,
    val buttons: List<ActionButtonUiBlock>,
    val progress: Progress?,
    val widgets: Widgets?,
    val goals: Goals?,
    val gradientColor: Int?,
) {

    data class Widgets(
        val title: String,
        val items: List<ProfileRatingWidget>,
    )

    data class Goals(
        val title: String,
        val items: List<ProfileRatingCheckListItem>,
    )

    /**
     * Percent and backgroundColor are plain Ints, and no range is enforced here.
     */
    data class Progress(
        val title: String,
        val subtitle: String,
        val iconUrl: String,
        val backgroundColor: Int,
        val percent: Int,
        val animation: ProgressAnimation
    )

    /**
     * Only two choices exist: the animation starts from the start or from the end.
     */
    enum class ProgressAnimation {
        FROM_START, FROM_END
    }
}
