/*
 * Holds display values for a list item's left side: title, two counts and an optional subtitle
 * with text, icon URL and badges.
 */
package ru.belnolor.common.domain.entity.delikit_optimized.list_item.configuration

class ListItemLeftConfigurationData(
    val title: String = "",
    val counter: Int = 0,
    val notification: Int = 0,
    val subtitle: ListItemLeftSubtitle? = null,
) {

    data class ListItemLeftSubtitle(
        val text: String = "",
        val iconUrl: String = "",
        val badges: List<Any> = emptyList()
    )
}
