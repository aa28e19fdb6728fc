package ru.belnolor.account_subscriptions.presentation.info.cancellation.data

import ru.belnolor.loyalty.domain.entity.SubscriptionScreensData

/**
 * The screens of one cancellation scenario, as fetched for its id.
 */
internal data class ScenarioScreens(
    val scenarioId: String,
    val screens: List<SubscriptionScreensData.Screen>,
)
