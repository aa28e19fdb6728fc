/*
 * FAQ article ids, always non-null after ConfigDtoMapper applies its fallbacks.
 */
package ru.belnolor.app_config.domain.entity

data class FaqArticlesIds(
    val closeManually: String,
    val bonuses: String
)
