/*
 * Models a hint as either Empty or Data carrying texts, an optional icon URL and an optional
 * action.
 */
package ru.belnolor.marketing_hint.domain.entity

import ru.belnolor.common.domain.entity.UiBlockAction

sealed interface MarketingHint {

    data object Empty : MarketingHint

    data class Data(
        val id: String,
        val title: String,
        val subtitle: String,
        val iconUrl: String?,
        val action: UiBlockAction?
    ) : MarketingHint
}
