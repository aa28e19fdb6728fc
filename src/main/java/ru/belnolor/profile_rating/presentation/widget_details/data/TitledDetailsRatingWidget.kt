/*
 * Groups a header block, checklist items and action button blocks; all three properties are var,
 * so holders can reassign them after construction.
 */
package ru.belnolor.profile_rating.presentation.widget_details.data

import ru.belnolor.common.domain.entity.HeaderUiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.profile_rating.domain.entity.ProfileRatingCheckListItem

internal data class TitledDetailsRatingWidget(
    var headerBlock: HeaderUiBlock,
    var contentBlocks: List<ProfileRatingCheckListItem>,
    var actionsBlocks: List<ActionButtonUiBlock>,
)
