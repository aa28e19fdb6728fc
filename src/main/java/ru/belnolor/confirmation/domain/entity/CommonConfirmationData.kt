/*
 * Groups the shared screen content of a confirmation: its title, ordered UI blocks, action button
 * and optional analytics data.
 */
package ru.belnolor.confirmation.domain.entity

import ru.belnolor.common.domain.entity.UiBlock
import ru.belnolor.common.domain.entity.action_button.ActionButtonUiBlock
import ru.belnolor.common.domain.entity.analytics.AnalyticsData

data class CommonConfirmationData(
    val title: String,
    val uiBlocks: List<UiBlock>,
    val actionButton: ActionButtonUiBlock,
    val analyticsData: AnalyticsData?
)
