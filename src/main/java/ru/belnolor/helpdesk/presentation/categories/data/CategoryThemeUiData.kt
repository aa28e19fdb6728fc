/*
 * Search-result theme row whose styled title, with the match in bold, also serves as its item key.
 */
package ru.belnolor.helpdesk.presentation.categories.data

import ru.belnolor.helpdesk.domain.entity.HelpdeskTheme
import ru.belnolor.util.android.utils.recycler.UiData

data class CategoryThemeUiData(
    val title: CharSequence,
    val payload: HelpdeskTheme
) : UiData {

    override val itemKey: CharSequence get() = title
}
