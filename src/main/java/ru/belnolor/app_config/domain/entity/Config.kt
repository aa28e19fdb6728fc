/*
 * Domain app config that ConfigDtoMapper builds; map is null when absent.
 */
package ru.belnolor.app_config.domain.entity

data class Config(
    val faqArticlesIds: FaqArticlesIds,
    val support: Support,
    val features: Features,
    val map: Map?
) {

    data class Map(val maxOptionIcons: Int)

}
