package ru.belnolor.account_subscriptions.presentation.info.common.data

import kotlinx.serialization.json.Json

internal class SubscriptionInfoDataMapper(
    private val json: Json,
) {

    /**
     * Returns the scenario from the json params, or null if they can't be parsed.
     */
    fun extractScenario(jsonParams: String): String? {
        // Any decoding failure, such as malformed json or a missing scenario field, yields null
        // instead of throwing.
        return jsonParams
            .runCatching { json.decodeFromString<ScenarioJsonParams>(jsonParams) }
            .getOrNull()
            ?.scenario
    }
}
