/*
 * Supplies sample main-screen states for Compose previews. All states share the same header, with
 * the regions and features below, and the same filter row. They differ only in the car list, which
 * is shown as data, loading or error. Helper builders turn the fixed string lists into UI models
 * on each call.
 */
package ru.belnolor.rents_long.ui.main.layouts.content

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import ru.belnolor.design_system.compose.bade_group.BadgeGroupUiData
import ru.belnolor.design_system.compose.badge.BadgeUiData
import ru.belnolor.design_system.compose.list_expandable.ExpandableListUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.rents_long.R
import ru.belnolor.rents_long.presentation.main.data.CarFilterUiData
import ru.belnolor.rents_long.presentation.main.data.CarsListUiData
import ru.belnolor.rents_long.presentation.main.data.FeatureUiData
import ru.belnolor.rents_long.presentation.main.data.HeaderUiData
import ru.belnolor.rents_long.presentation.main.data.LayoutMainScreenUiData
import ru.belnolor.rents_long.presentation.main.data.RegionUiData
import ru.belnolor.rents_long.presentation.main.data.SheetContentUiData
import ru.belnolor.rents_long.ui.car.CarItemUiData
import ru.belnolor.rents_long_api.domain.entity.filter.CarSegment

class ContentScreenPreviewProvider : PreviewParameterProvider<LayoutMainScreenUiData> {

    /**
     * Each name is passed as both of the first two RegionUiData arguments.
     */
    private val regions = listOf("Мартыново", "Белоостров", "Комарово")
    private val filters = listOf("Все", "А", "Б", "В")

    private val features = listOf(
        "Бесплатная доставка",
        "Бесплатное хранение"
    )

    /**
     * Empty, so every sample car item gets an empty image list.
     */
    private val images = listOf<Any>()

    /**
     * Empty strings and an empty annotated string, shared by all three states.
     */
    private val expandableListData = ExpandableListUiData("", "", false, buildAnnotatedString { })

    /**
     * Every call builds an equal item with id 0 and an empty imageUrl, so the four cars in the
     * data state are identical. The price shows a rent term, a crossed-out full price, a bonus
     * price and two discount badges.
     */
    private fun createCarItem() = CarItemUiData(
        id = 0,
        title = "Ford Mustang GT",
        imageUrl = "",
        images = images,
        price = CarItemUiData.Price(
            rentTerm = CarItemUiData.Price.FormattedValue("От ", "/день", "4 500 ₽"),
            badgeDiscount = BadgeGroupUiData(
                listOf(
                    BadgeUiData(
                        title = "–500 ₽ по промокоду",
                        backgroundColor = Color.k()
                    ),
                    BadgeUiData(
                        title = "-12%",
                        backgroundColor = Color.g()
                    ),
                )
            ),
            priceWithoutDiscount = CarItemUiData.Price.FormattedValue("", "", "36 200"),
            bonusCarPrice = CarItemUiData.Price.FormattedValue("От ", "за 6 дней", "34 200"),
        ),
    )

    private fun createRegions(): List<RegionUiData> {
        // The third argument is true only for index 0, so only the first region gets the flag.
        return regions.mapIndexed { index, region ->
            RegionUiData(region, region, index == 0)
        }
    }

    private fun createFeatures(): List<FeatureUiData> {
        return features.map { feature ->
            FeatureUiData(ComponentIcon.Image.Drawable(R.drawable.t), feature)
        }
    }

    private fun createFilters(): List<CarFilterUiData> {
        // Index 0 becomes CarFilterUiData.All(true) and its label "Все" is not used. The others
        // become segments whose id is their list index, so "А"→Id(1), "Б"→Id(2) and "В"→Id(3), and
        // each is passed false.
        return filters.mapIndexed { index, filter ->
            if (index == 0) {
                CarFilterUiData.All(true)
            } else {
                CarFilterUiData.Segment(CarSegment.Id(index), filter, false)
            }
        }
    }

    /**
     * A custom getter, so each access builds new objects. The first state holds four car items and
     * an empty-URL icon as the last argument. The loading and error states pass null there.
     */
    override val values: Sequence<LayoutMainScreenUiData>
        get() = sequenceOf(
            LayoutMainScreenUiData.Content(
                HeaderUiData(createRegions(), createFeatures()),
                SheetContentUiData(
                    createFilters(),
                    CarsListUiData.Data(
                        listOf(
                            createCarItem(),
                            createCarItem(),
                            createCarItem(),
                            createCarItem()
                        )
                    ),
                    expandableListData,
                    isPartialExpandable = true,
                    ComponentIcon.Image.Url("")
                )
            ),
            LayoutMainScreenUiData.Content(
                HeaderUiData(createRegions(), createFeatures()),
                SheetContentUiData(
                    createFilters(),
                    CarsListUiData.Loading,
                    expandableListData,
                    isPartialExpandable = true,
                    null,
                )
            ),
            LayoutMainScreenUiData.Content(
                HeaderUiData(createRegions(), createFeatures()),
                SheetContentUiData(
                    createFilters(),
                    CarsListUiData.Error,
                    expandableListData,
                    isPartialExpandable = true,
                    null,
                )
            )
        )
}
