/*
 * Converts helpdesk API categories into domain groups, turning each category's subcategories into
 * themes. Null ids, titles and subcategory lists become empty strings or empty lists, so the
 * domain objects hold no nulls.
 */
package ru.belnolor.helpdesk.data.mapper

import ru.belnolor.helpdesk.data.dto.HelpdeskCategoriesResponse
import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme

internal class HelpdeskEntityMapper {

    fun toGroups(groups: List<HelpdeskCategoriesResponse.Category>): List<HelpdeskGroup> {
        return groups.map { group ->
            val groupId = group.id.orEmpty()
            HelpdeskGroup(
                id = groupId,
                name = group.title.orEmpty(),
                themes = group.subcategories.orEmpty().map { theme ->
                    HelpdeskTheme(
                        groupId = group.id.orEmpty(),
                        id = theme.id.orEmpty(),
                        name = theme.title.orEmpty(),
                    )
                },
            )
        }
    }

}
