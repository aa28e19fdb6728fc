/*
 * Theme row under an expanded group, with the plain theme name as its title.
 */
package ru.belnolor.helpdesk.presentation.categories.data

import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.util.android.utils.recycler.UiData

data class CategorySubGroupUiData(
    val title: String,
    val payload: HelpdeskTheme
) : UiData
