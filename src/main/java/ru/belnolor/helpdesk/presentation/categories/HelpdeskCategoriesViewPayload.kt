/*
 * Screen data the item list is built from: the expand state of each group, the search flag and the
 * trimmed query.
 */
package ru.belnolor.helpdesk.presentation.categories

import ru.belnolor.helpdesk.domain.entity.HelpdeskGroup
import ru.belnolor.helpdesk.presentation.categories.data.CategoryGroupState

data class HelpdeskCategoriesViewPayload(
  val groups: Map<HelpdeskGroup, CategoryGroupState>,
  val searchMode: Boolean,
  val query: String
)
