/*
 * Group header item keyed by its title alone, so a changed state or payload keeps the same key.
 */
package ru.belnolor.helpdesk.presentation.categories.data

import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.util.android.utils.recycler.UiData

data class CategoryGroupUiData(
    val title: String,
    val state: CategoryGroupState,
    val payload: HelpdeskGroup
) : UiData {

    override val itemKey get() = this.title

}
