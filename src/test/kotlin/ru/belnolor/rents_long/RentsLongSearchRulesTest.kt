/*
 * Checks the catalog's search logic without any server: a helper builds car configurations whose
 * filter values sit under the gearbox group and whose sort values sit under the price sort type.
 * CarTransformationHelper.transform takes the cars, the chosen car classes, the chosen items per
 * filter group and a sort option, and returns the narrowed, ordered list. FilterManager and
 * SortManager keep the current selection: each select, clear or reset call changes it, and the
 * tests read the result back through currentData after every call.
 */
package ru.belnolor.rents_long

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.belnolor.core_entity.entity.common.Url
import ru.belnolor.rents_long.domain.entity.CarFilter
import ru.belnolor.rents_long.domain.entity.FilterGroup
import ru.belnolor.rents_long.presentation.search.helper.CarTransformationHelper
import ru.belnolor.rents_long.presentation.search.manager.FilterManager
import ru.belnolor.rents_long.presentation.search.manager.SortManager
import ru.belnolor.rents_long_api.domain.entity.common.CarPrice
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter
import ru.belnolor.rents_long_api.domain.entity.filter.SortOption
import ru.belnolor.rents_long_api.domain.entity.search.CarConfiguration

/** How the catalog's search narrows and orders the cars: car classes, filter groups and sorting. */
class RentsLongSearchRulesTest {

    /**
     * One filter group with two known items, 1 and 4; any other item id is unknown to this group.
     */
    private val gearbox = Filter(
        Filter.GroupId(7), "Gearbox",
        listOf(Filter.Item(Filter.Item.ItemId(1), "Automatic"), Filter.Item(Filter.Item.ItemId(4), "Manual")),
    )
    /**
     * Ascending price; the cars' sort values are stored under this option's sort type, so both
     * price options read the same numbers.
     */
    private val byPrice = SortOption("Cheaper first", SortOption.SortType("price"), SortOption.SortOrder.ASC)
    private val byPriceDesc = byPrice.copy(sortOrder = SortOption.SortOrder.DESC)

    /**
     * A null gearboxItems or price leaves filterValues or sortValues empty, so that car has
     * nothing to match a gearbox filter and no number to sort by. Sorting reads only sortValues,
     * never the formatted price text.
     */
    private fun car(id: Int, segment: Int, gearboxItems: List<Int>?, price: Int?) = CarConfiguration(
        id = id,
        title = "car $id",
        labels = emptyList(),
        segmentId = CarSegment.Id(segment),
        price = CarPrice(CarPrice.FormattedValue("", "$price", ""), null, null, emptyList()),
        imageUrl = Url("http://localhost/$id.png"),
        filterValues = gearboxItems?.let { mapOf(gearbox.groupId to it.map(Filter.Item::ItemId)) }.orEmpty(),
        sortValues = price?.let { mapOf(byPrice.sortType to it) }.orEmpty(),
    )

    /**
     * Car 3 is the edge case: class 2, with no gearbox value and no price.
     */
    private val cars = listOf(
        car(1, segment = 1, gearboxItems = listOf(1), price = 3000),
        car(2, segment = 2, gearboxItems = listOf(4), price = 2000),
        car(3, segment = 2, gearboxItems = null, price = null),
        car(4, segment = 1, gearboxItems = listOf(1, 4), price = 5000),
    )

    private fun List<CarConfiguration>.ids() = map { it.id }

    @Test
    fun `cars are narrowed by class and by any item of a chosen group, then sorted by price`() {
        val helper = CarTransformationHelper()

        // Ascending order puts the unpriced car 3 first, then 2000 (car 2), 3000 (car 1) and 5000
        // (car 4).
        assertEquals(listOf(3, 2, 1, 4), helper.transform(cars, emptyList(), emptyMap(), byPrice).ids())
        // Descending order reverses the priced cars and moves the unpriced car 3 to the end.
        assertEquals(listOf(4, 1, 2, 3), helper.transform(cars, emptyList(), emptyMap(), byPriceDesc).ids())
        // Class 2 keeps cars 2 and 3, and car 3 still leads because it has no price.
        assertEquals(listOf(3, 2), helper.transform(cars, listOf(CarSegment.Id(2)), emptyMap(), byPrice).ids())
        // Choosing Automatic keeps car 1 and also car 4, which lists both gearboxes, so one
        // matching item is enough; car 3 has no gearbox value and drops out.
        assertEquals(
            listOf(1, 4),
            helper.transform(cars, emptyList(), mapOf(gearbox.groupId to listOf(Filter.Item.ItemId(1))), byPrice).ids(),
        )
        // Class and group narrow together: class 2 leaves cars 2 and 3, Manual then drops car 3.
        assertEquals(
            listOf(2),
            helper.transform(cars, listOf(CarSegment.Id(2)), mapOf(gearbox.groupId to listOf(Filter.Item.ItemId(4))), byPrice)
                .ids(),
        )
    }

    @Test
    fun `with two groups chosen, only the cars matching both are left`() {
        val fuel = Filter.GroupId(8)
        val diesel = Filter.Item.ItemId(2)
        // Only cars 2 and 4 get the diesel value in the second group.
        val withFuel = cars.map { if (it.id == 2 || it.id == 4) it.copy(filterValues = it.filterValues + (fuel to listOf(diesel))) else it }
        val chosen = mapOf(gearbox.groupId to listOf(Filter.Item.ItemId(1)), fuel to listOf(diesel))

        // Car 1 matches Automatic but has no fuel value, car 2 is diesel but Manual, so only car 4
        // matches both groups.
        assertEquals(listOf(4), CarTransformationHelper().transform(withFuel, emptyList(), chosen, byPrice).ids())
    }

    @Test
    fun `a chosen group keeps only the items the group knows, and an emptied group is dropped`() {
        // The initial selected car filter is a single class, which becomes the selected class
        // list.
        val manager = FilterManager(
            FilterManager.InitialData(
                allCarSegments = listOf(CarSegment.Id(1), CarSegment.Id(2)),
                allFilters = listOf(gearbox),
                selectedCarFilter = CarFilter.Segment(CarSegment.Id(2)),
            )
        )
        assertEquals(listOf(CarSegment.Id(2)), manager.currentData.selectedCarSegmentIds)

        // Item 99 is not in the gearbox group, so only item 4 is kept.
        manager.selectFilterGroup(FilterGroup(gearbox.groupId, listOf(Filter.Item.ItemId(4), Filter.Item.ItemId(99))))
        assertEquals(mapOf(gearbox.groupId to listOf(Filter.Item.ItemId(4))), manager.currentData.selectedFilters)

        // When every chosen item is unknown, the group is removed from the map rather than kept
        // with an empty list.
        manager.selectFilterGroup(FilterGroup(gearbox.groupId, listOf(Filter.Item.ItemId(99))))
        assertEquals(emptyMap<Filter.GroupId, List<Filter.Item.ItemId>>(), manager.currentData.selectedFilters)

        // Group 8 is not among allFilters, so selecting it changes nothing.
        manager.selectFilterGroup(FilterGroup(Filter.GroupId(8), listOf(Filter.Item.ItemId(1))))
        assertEquals(emptyMap<Filter.GroupId, List<Filter.Item.ItemId>>(), manager.currentData.selectedFilters)

        manager.clearCarSegments()
        assertEquals(emptyList<CarSegment.Id>(), manager.currentData.selectedCarSegmentIds)
    }

    @Test
    fun `sorting starts at the first option the server offers and resets to it`() {
        // No default is passed; the first option in the list becomes both the selected and the
        // default option.
        val manager = SortManager(SortManager.InitialData(listOf(byPrice, byPriceDesc)))
        assertEquals(byPrice, manager.currentData.selectedSortOption)

        manager.selectSortOption(byPriceDesc)
        assertEquals(byPriceDesc, manager.currentData.selectedSortOption)

        // Reset goes back to the default, which is still the first option.
        manager.resetSortOption()
        assertEquals(byPrice, manager.currentData.selectedSortOption)
        assertEquals(byPrice, manager.currentData.defaultSortOption)
    }
}
