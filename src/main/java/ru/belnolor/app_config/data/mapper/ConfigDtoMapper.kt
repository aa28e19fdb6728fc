/*
 * Builds a fully populated Config from a remote response that may be null or partial, so callers
 * never deal with missing fields. FAQ article ids fall back to DefaultAppValues, delete-account
 * support fields fall back to empty strings, and feature parsing is handed to FeaturesDtoParser.
 */
package ru.belnolor.app_config.data.mapper

import ru.belnolor.app_config.data.dto.ConfigResponse
import ru.belnolor.app_config.domain.entity.Config
import ru.belnolor.app_config.domain.entity.DefaultAppValues
import ru.belnolor.app_config.domain.entity.FaqArticlesIds
import ru.belnolor.app_config.domain.entity.Support

class ConfigDtoMapper(
    private val defaultAppValues: DefaultAppValues,
    private val featuresParser: FeaturesDtoParser
) {

    fun toConfig(configResponse: ConfigResponse?): Config {
        val remoteConfig = configResponse?.config
        val articleIds = remoteConfig?.faqArticleIds
        val deleteAccount = remoteConfig?.support?.deleteAccount
        // A null features object still reaches the parser, which then returns every toggle at its
        // default.
        val features = featuresParser.parseFeatures(remoteConfig?.features)
        // A map block without maxOptionIcons yields 1, while a missing map block leaves map null.
        val map = remoteConfig?.map?.let { Config.Map(maxOptionIcons = it.maxOptionIcons ?: 1) }

        return Config(
            faqArticlesIds = FaqArticlesIds(
                closeManually = articleIds?.closeManually ?: defaultAppValues.defaultCloseManuallyArticleId,
                bonuses = articleIds?.bonuses ?: defaultAppValues.defaultBonusesArticleId
            ),
            support = Support(
                deleteAccount = Support.DeleteAccount(
                    categoryId = deleteAccount?.categoryId ?: "",
                    subcategoryId = deleteAccount?.subCategoryId ?: "",
                    ticketTitle = deleteAccount?.title ?: ""
                )
            ),
            features = features,
            map = map
        )
    }

}
