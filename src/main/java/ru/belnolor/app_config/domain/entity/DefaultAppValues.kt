/*
 * Supplies fallback config values read from string resources. Each getter calls ResourceManager on
 * every access rather than caching. ConfigDtoMapper uses the two article-id fallbacks when the
 * response lacks them.
 */
package ru.belnolor.app_config.domain.entity

import ru.belnolor.app_config.R
import ru.belnolor.util.domain.ResourceManager

class DefaultAppValues(private val resourceManager: ResourceManager) {

    // fallback for FaqArticlesIds.closeManually
    val defaultCloseManuallyArticleId: String
        get() = resourceManager.getString(R.string.b)

    // fallback for FaqArticlesIds.bonuses
    val defaultBonusesArticleId: String
        get() = resourceManager.getString(R.string.a)

    val defaultFaqArticleId: String
        get() = resourceManager.getString(R.string.c)

    val isDefaultEnabled: Boolean
        get() = true

}
