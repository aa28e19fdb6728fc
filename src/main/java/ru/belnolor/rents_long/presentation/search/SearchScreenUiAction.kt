/*
 * Defines every user action the search screen can send as one sealed hierarchy, so a `when` over
 * it can be exhaustive. Top-level objects cover navigation and reloads. City and Filter nest
 * actions by area, and Filter splits further into Sort, Segment, Configuration and Group. Open and
 * Reset variants carry no data, except in Group, where each names the group it targets. Selected
 * variants carry the values the user picked.
 */
package ru.belnolor.rents_long.presentation.search

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.compose.common.UiAction
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

/**
 * Marks the whole hierarchy as unchanging for Compose stability checks.
 */
@Immutable
sealed interface SearchScreenUiAction : UiAction {

    data object Close : SearchScreenUiAction

    data object Back : SearchScreenUiAction

    data object PullToRefresh : SearchScreenUiAction

    data object ReloadInitialData : SearchScreenUiAction

    data object ReloadCars : SearchScreenUiAction

    data object OpenCalendar : SearchScreenUiAction

    /**
     * Carries only the car's Int id; SearchUiHandler.openCar takes the region code and period as
     * separate arguments.
     */
    data class OpenCar(
        val id: Int,
    ) : SearchScreenUiAction

    sealed interface City : SearchScreenUiAction {

        data object Open : City

        data class Selected(
            val id: String,
        ) : City

    }

    sealed interface Filter : SearchScreenUiAction {

        sealed interface Sort : Filter {

            data object Open : Sort

            data object Reset : Sort

            /**
             * The field holds a single SortOption, the one the user picked.
             */
            data class Selected(
                val sortOptions: SortOption,
            ) : Sort

        }

        sealed interface Segment : Filter {

            data object Open : Segment

            data object Reset : Segment

            data class Selected(
                val ids: List<ru.belnolor.rents_long_api.domain.entity.filter.CarSegment.Id>,
            ) : Segment

        }

        sealed interface Configuration : Filter {

            data object Open : Configuration

            /**
             * Applies segment and filter-group choices together, unlike Segment.Selected, which
             * carries only segment ids.
             */
            data class Selected(
                val selectedCarSegmentIds: List<ru.belnolor.rents_long_api.domain.entity.filter.CarSegment.Id>,
                val selectedFilters: List<ru.belnolor.rents_long.domain.entity.FilterGroup>,
            ) : Configuration

        }

        // Inside this scope "Filter" is the action interface, so the domain filter types are written out in full.
        sealed interface Group : Filter {

            data class Open(
                val groupId: ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId,
            ) : Group

            data class Reset(
                val groupId: ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId,
            ) : Group

            data class Selected(
                val groupId: ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId,
                val selectedItems: List<ru.belnolor.rents_long_api.domain.entity.filter.Filter.Item.ItemId>,
            ) : Group

        }

    }

}
