/*
 * Holds the immutable state of a search filters list. It is an ordered list of items, and each
 * item is either a configuration toggle or a named filter tagged with its kind and checked state.
 */
package ru.belnolor.rents_long.ui.search.filters

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId

@Immutable
data class SearchFiltersUiData(
    val items: List<Item>,
) {

    @Immutable
    sealed interface Item {

        data class Configuration(
            val isChecked: Boolean,
        ) : Item

        data class Filter(
            val name: String,
            val type: Type,
            val checkedInfo: CheckedInfo,
        ) : Item {

            @Immutable
            sealed interface Type {

                data object Segment : Type

                data class Group(val id: GroupId) : Type

                data object Sort : Type
            }

            @Immutable
            sealed interface CheckedInfo {

                /**
                 * selectedOptionsCount defaults to null, so a filter can be marked checked without
                 * any count.
                 */
                data class Checked(val selectedOptionsCount: Int? = null) : CheckedInfo

                data object Unchecked : CheckedInfo
            }
        }
    }
}
