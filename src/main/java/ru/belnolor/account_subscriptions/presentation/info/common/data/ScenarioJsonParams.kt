package ru.belnolor.account_subscriptions.presentation.info.common.data

import kotlinx.serialization.Serializable

/**
 * Json params that carry the scenario.
 */
@Serializable
internal data class ScenarioJsonParams(
    val scenario: String,
)
