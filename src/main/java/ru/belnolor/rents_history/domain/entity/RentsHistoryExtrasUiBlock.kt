/*
 * Holds a block of extras, each a title with an optional badge notification and optional action;
 * RideItem can carry one Extra.
 */
package ru.belnolor.rents_history.domain.entity

import ru.belnolor.common.domain.entity.BadgeNotificationItem
import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.UiBlockAction

data class RentsHistoryExtrasUiBlock(
    override val id: String,
    val items: List<Extra>,
) : UiBlock(id) {

    /**
     * The badge and the action are both nullable, so an extra may show only its title.
     */
    data class Extra(
        val title: String,
        val badgeNotification: BadgeNotificationItem?,
        val action: UiBlockAction?
    )
}
