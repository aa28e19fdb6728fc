/*
 * Defines the closed set of commands the search presentation layer can emit: show a filter
 * selector, open a car or a calendar, close, or go back. Because the hierarchy is sealed, a `when`
 * over it is checked for exhaustiveness.
 */
package ru.belnolor.rents_long.presentation.search

import androidx.compose.runtime.Immutable
import ru.belnolor.rents_long.presentation.common.mapper.ChoiceDataMapper
import ru.belnolor.rents_long.ui.search.filter.FilterCarSegmentUiData
import ru.belnolor.rents_long.ui.search.filter.SearchFilterUiData
import ru.belnolor.rents_long.ui.search.filter.choice_list.FilterChoiceListUiData
import ru.belnolor.rents_long_api.domain.entity.DateTimePeriod
import ru.belnolor.rents_long_api.domain.entity.filter.CalendarInfo
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.GroupId
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment.Id as CarSegmentId
import ru.belnolor.rents_long_api.domain.entity.filter.Filter.Item.ItemId
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption

@Immutable
sealed interface SearchCommands {

    /**
     * The selector is nullable, so a Filter command can be built without one.
     */
    data class Filter(
        val selector: Selector?,
    ) : SearchCommands {

        @Immutable
        sealed interface Selector {

            data class ConfigurationFilter(
                val searchFilterUiData: SearchFilterUiData,
            ) : Selector

            /**
             * Each choice list exposes its display data through uiData and pairs it with a
             * ChoiceDataMapper typed to what that list yields: a String for City, a SortOption for
             * Sort, a list of item ids for Group.
             */
            sealed interface ChoiceList : Selector {
                val uiData: FilterChoiceListUiData

                data class City(
                    override val uiData: FilterChoiceListUiData,
                    val dataMapper: ChoiceDataMapper<String>,
                ) : ChoiceList

                data class Sort(
                    override val uiData: FilterChoiceListUiData,
                    val dataMapper: ChoiceDataMapper<SortOption>,
                ) : ChoiceList

                /**
                 * Group alone also carries the GroupId alongside its mapper.
                 */
                data class Group(
                    override val uiData: FilterChoiceListUiData,
                    val groupId: GroupId,
                    val dataMapper: ChoiceDataMapper<List<ItemId>>,
                ) : ChoiceList
            }

            data class CarSegment(
                val carSegments: List<FilterCarSegmentUiData>,
            ) : Selector
        }
    }

    data class OpenCar(
        val id: Int,
        val regionCode: String,
        val dateTimePeriod: DateTimePeriod?,
    ) : SearchCommands

    data class OpenCalendar(
        val calendarInfo: CalendarInfo,
        val dateTimePeriod: DateTimePeriod?,
    ) : SearchCommands

    /**
     * As data objects, Close and Back are single instances with value equality and a readable
     * toString.
     */
    data object Close : SearchCommands

    data object Back : SearchCommands
}
