/*
 * The two actions the footer buttons emit; each is a data object, so there is a single shared
 * instance.
 */
package ru.belnolor.rents_long.ui.search.filter.footer

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction

@Immutable
internal sealed interface FilterFooterAction : UiAction {

    data object ResetFilters : FilterFooterAction

    data object ApplyFilters : FilterFooterAction
}
