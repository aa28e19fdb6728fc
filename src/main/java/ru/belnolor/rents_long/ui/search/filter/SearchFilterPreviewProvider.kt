/*
 * Builds sample filter screens for Compose previews, each pairing a list of car segments with a
 * drive group and a fuel group. Helper functions turn fixed name lists into UI items, marking the
 * first N entries as selected. The values sequence combines them into five previews covering no
 * selection, partial selection, fewer segments and near-full selection.
 */
package ru.belnolor.rents_long.ui.search.filter

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment
import ru.belnolor.rents_long_api.domain.entity.filter.Filter

internal class SearchFilterPreviewProvider : PreviewParameterProvider<SearchFilterUiData> {

    private val segmentNames = listOf("Стандарт", "Комфорт", "Бизнес", "Премиум")
    private val driveTypes = listOf("Передний", "Задний", "Полный")
    private val fuelTypes = listOf("Бензин", "Дизель", "Гибрид", "Электро", "Газ")

    /**
     * Takes at most countSegments names and gives each segment its index as id. For example,
     * createSegments(3, 1) yields three segments with only id 0 selected. Counts above the list
     * size are capped by take.
     */
    private fun createSegments(
        countSegments: Int,
        countSelectedSegments: Int,
    ): List<FilterCarSegmentUiData> {
        return segmentNames
            .take(countSegments)
            .mapIndexed { index, name ->
                FilterCarSegmentUiData(
                    id = CarSegment.Id(index),
                    name = name,
                    icon = ComponentIcon.Image.Drawable(R.drawable.filter_drive_all),
                    isSelected = index < countSelectedSegments,
                )
            }
    }

    /**
     * Item ids restart at 0 in every group, so an item is only identified together with its group
     * id, as toggleItem does.
     */
    private fun createDriveGroup(countSelectedTypes: Int): FilterGroupUiData {
        return FilterGroupUiData(
            id = Filter.GroupId(0),
            name = "Привод",
            items = driveTypes.mapIndexed { index, name ->
                FilterGroupItemUiData(
                    id = Filter.Item.ItemId(index),
                    optionName = name,
                    isSelected = index < countSelectedTypes,
                )
            }
        )
    }

    /**
     * Uses group id 2, distinct from the drive group's 0, so lookups by group id reach the right
     * group.
     */
    private fun createFuelGroup(countSelectedTypes: Int): FilterGroupUiData {
        return FilterGroupUiData(
            id = Filter.GroupId(2),
            name = "Топливо",
            items = fuelTypes.mapIndexed { index, name ->
                FilterGroupItemUiData(
                    id = Filter.Item.ItemId(index),
                    optionName = name,
                    isSelected = index < countSelectedTypes,
                )
            }
        )
    }

    /**
     * The last preview selects all 3 drive types but only 4 of 5 fuel types, since createFuelGroup
     * marks indices below 4.
     */
    override val values: Sequence<SearchFilterUiData> = sequenceOf(
        // Мок со всеми пустыми полями
        SearchFilterUiData(
            carSegments = createSegments(4, 0),
            groups = listOf(createDriveGroup(0), createFuelGroup(0))
        ),

        // Мок с 1 выбранным сегментом и фильтром
        SearchFilterUiData(
            carSegments = createSegments(4, 1),
            groups = listOf(createDriveGroup(1), createFuelGroup(2))
        ),

        // Мок с 3 сегментами
        SearchFilterUiData(
            carSegments = createSegments(3, 1),
            groups = listOf(createDriveGroup(1), createFuelGroup(2))
        ),

        // Мок с 2 сегментами
        SearchFilterUiData(
            carSegments = createSegments(2, 1),
            groups = listOf(createDriveGroup(1), createFuelGroup(2))
        ),

        // Мок с выбором всех сегментов
        SearchFilterUiData(
            carSegments = createSegments(4, 4),
            groups = listOf(createDriveGroup(3), createFuelGroup(4))
        )
    )
}
