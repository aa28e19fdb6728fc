/*
 * Turns a RentTariff into CarTariffStatusUiData: a background drawable, an id and an ordered list
 * of list-item, space and divider UI models. mapTariff picks one palette by tariff style, then
 * buildTariffItems appends the rows top to bottom, handing each row to a small factory. Colors
 * travel in two forms: resource ids for text spans, and a resolved background value, cached lazily
 * per mapper instance, for the icon tint and the divider. Stat rows are assembled by hand into one
 * string, with span ranges computed as the text is appended.
 */
package ru.belnolor.car.presentation.ride.mapper

import android.content.res.ColorStateList
import androidx.annotation.AnyRes
import ru.belnolor.car.R
import ru.belnolor.car.presentation.ride.data.CarTariffStatusUiData
import ru.belnolor.components.data.ui.ThinDividerUiData
import ru.belnolor.components.data.ui.list_item.BaseListItemUiData
import ru.belnolor.components.data.ui.list_item.ListIcon
import ru.belnolor.components.data.ui.list_item.ListText
import ru.belnolor.components.data.ui.list_item.OldListItemUiData
import ru.belnolor.components.view.base.Sizes
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.deli_ui_kit.base.Icon
import ru.belnolor.deli_ui_kit.list_item.icon.IconListItemClickArea
import ru.belnolor.design_system.Dimens
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.data.text.TextSpan
import ru.belnolor.rent.domain.entity.inner.RentTariff
import ru.belnolor.util.android.extensions.addItem
import ru.belnolor.util.android.extensions.buildList
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData
import ru.belnolor.util.domain.ResourceManager

/**
 * Its only state is the two lazy background values below, so one instance resolves each palette
 * color at most once and reuses it for every later tariff of that style.
 */
class CarTariffUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    @AnyRes private val aquamarineBgColorRes: Int = R.color.k
    @AnyRes private val aquamarineTextColorRes: Int = R.color.l
    /**
     * Resolved on the first AQUAMARINE mapping rather than at construction, so a mapper that only
     * sees PEACH tariffs never reads this resource; the peach value follows the same rule.
     */
    private val aquamarineBgColor by lazy(::resolveAquamarineBgColor)

    @AnyRes private val peachBgColorRes: Int = R.color.s
    @AnyRes private val peachTextColorRes: Int = R.color.t
    private val peachBgColor by lazy(::resolvePeachBgColor)

    private fun resolveAquamarineBgColor(): Int = resourceManager.getInt(aquamarineBgColorRes)

    private fun resolvePeachBgColor(): Int = resourceManager.getInt(peachBgColorRes)

    /**
     * The result id joins the prefix, the tariff title and the style name, e.g. title "Base" with
     * PEACH gives "id_car_tariff_BasePEACH", so two tariffs with equal title and style share an
     * id.
     */
    fun mapTariff(tariff: RentTariff): CarTariffStatusUiData {
        val iconRes: Int
        // chipColor holds the resolved value used for the icon tint and the divider, while
        // colorRes and textColorRes stay resource ids because the text spans take ids.
        val chipColor: Int
        @AnyRes val colorRes: Int
        @AnyRes val textColorRes: Int
        // Every val above must be definitely assigned before use, so each Style needs its own
        // branch here with an icon and all three colors.
        when (tariff.style) {
            RentTariff.Style.AQUAMARINE -> {
                iconRes = R.drawable.c
                chipColor = aquamarineBgColor
                colorRes = aquamarineBgColorRes
                textColorRes = aquamarineTextColorRes
            }
            RentTariff.Style.PEACH -> {
                iconRes = R.drawable.d
                chipColor = peachBgColor
                colorRes = peachBgColorRes
                textColorRes = peachTextColorRes
            }
        }
        return CarTariffStatusUiData(
            id = Ids.CAR_TARFIF_ID + tariff.title + tariff.style.name,
            backgroundId = iconRes,
            uiItems = buildList { buildTariffItems(tariff, colorRes, chipColor, textColorRes) }
        )
    }

    /**
     * Rows come in a fixed order: top space, title, space, then one stats row plus space per
     * CurrentStats, then a divider, space, the info rows and a closing space only when
     * additionalInfo is non-empty, and last the bottom space.
     */
    private fun MutableList<UiData>.buildTariffItems(
        tariff: RentTariff,
        @AnyRes colorRes: Int,
        chipColor: Int,
        @AnyRes textColorRes: Int,
    ) {
        addItem { createTopSpace() }
        addItem { tariff.createTariffTitleItem(colorRes, chipColor) }
        addItem { createSpaceAfterTitle() }
        // Each CurrentStats becomes one row; title and spans are fresh for every row, so the span
        // indices count from the start of that row's own text.
        tariff.currentStats.forEachIndexed { index, currentStats ->
            val title = StringBuilder()
            val spans = mutableListOf<TextSpan>()
            // items holds groups of units; units inside a group are joined by three spaces. This
            // lambda's index shadows the CurrentStats index only inside the loop, so the row id
            // further down still uses the outer one.
            currentStats.items.forEachIndexed { index, units ->
                units.forEachIndexed { subIndex, unit ->
                    // Each stat unit gets separately styled spans for its name and its value
                    val nameStartIndex = title.lastIndex.takeIf { !title.isEmpty() } ?: 0
                    // Each start is the last character already written (a separator space), or 0
                    // for an empty builder; each end is exclusive and computed before appending.
                    // Example with an empty builder, unit title "5" and subTitle "min": the name
                    // span is 0..1, appending "5 " makes the length 2, the value span then starts
                    // at 1 and ends at 2+3=5, giving "5 min".
                    val nameEndIndex = title.length + unit.title.length
                    title.append(unit.title).append(" ")
                    val valueStartIndex = title.lastIndex
                    val valueEndIndex = title.length + unit.subTitle.length
                    title.append(unit.subTitle)
                    if (subIndex != units.lastIndex) {
                        title.append("   ")
                    }
                    val dimens = Dimens

                    // Six spans per unit: the name in colorRes at dimen24 and the value in
                    // textColorRes at dimen16, both in the same font.
                    spans += listOf(
                        TextSpan.Color(
                            color = colorRes,
                            startIndex = nameStartIndex,
                            endIndex = nameEndIndex,
                        ),
                        TextSpan.Size(
                            size = dimens.dimen24,
                            startIndex = nameStartIndex,
                            endIndex = nameEndIndex,
                        ),
                        TextSpan.Font(
                            font = R.font.a,
                            startIndex = nameStartIndex,
                            endIndex = nameEndIndex,
                        ),
                        TextSpan.Color(
                            color = textColorRes,
                            startIndex = valueStartIndex,
                            endIndex = valueEndIndex,
                        ),
                        TextSpan.Size(
                            size = dimens.dimen16,
                            startIndex = valueStartIndex,
                            endIndex = valueEndIndex,
                        ),
                        TextSpan.Font(
                            font = R.font.a,
                            startIndex = valueStartIndex,
                            endIndex = valueEndIndex,
                        ),
                    )
                }
                // Groups get the wider six-space gap, again only between groups and never after
                // the last one.
                if (index != currentStats.items.lastIndex) {
                    title.append("      ")
                }
            }
            // The row id uses the CurrentStats position, so ids are unique within one tariff but
            // repeat across tariffs.
            addItem { createStatsItem(index, title, spans, currentStats, colorRes) }
            addItem { createSpaceAfterStats() }
        }
        // The divider and its leading space are added before the first info row and a trailing
        // space after the last, so an empty list adds none of the three.
        tariff.additionalInfo.forEachIndexed { index, info ->
            if (index == 0) {
                addItem { createDivider(chipColor) }
                addItem { createSpaceBeforeAdditionalInfo() }
            }
            addItem { createAdditionalInfoItem(index, info, colorRes) }
            if (index == tariff.additionalInfo.lastIndex) {
                addItem { createSpaceAfterAdditionalInfo() }
            }
        }
        addItem { createBottomSpace() }
    }

    @Suppress("LongMethod")
    private fun RentTariff.createTariffTitleItem(
        @AnyRes colorRes: Int,
        chipColor: Int,
    ): UiData {
        // The whole title is colored with colorRes. When details is present, the trailing param
        // shows additionalTitle in colorRes plus a 16-size icon tinted with chipColor, and the
        // item carries ClickData wrapping details; when details is null, the param is empty and
        // clickData is null.
        return OldListItemUiData(
            id = Ids.ParametersId.TARIFF_ID,
            baseData = BaseListItemUiData(
                ListText(
                    textComponent = ComponentText(
                        value = title,
                        spans = listOf(
                            TextSpan.Color(
                                color = colorRes,
                                startIndex = 0,
                                endIndex = title.length,
                            ),
                        ),
                    ),
                    style = R.style.a,
                ),
                minHeight = Sizes.size32,
                paddingEnd = Spaces.space20,
                paddingStart = Spaces.space12,
                paddingVertical = 0,
            ),
            param = if (details != null) {
                OldListItemUiData.ListParam(
                    title = ListText(
                        textComponent = ComponentText(
                            value = additionalTitle,
                            spans = listOf(
                                TextSpan.Color(
                                    color = colorRes,
                                    startIndex = 0,
                                    endIndex = additionalTitle.length,
                                )
                            ),
                        ),
                    ),
                    icon = ListIcon(
                        icon = Icon.Drawable(
                            resId = R.drawable.g,
                            height = Sizes.size16,
                            width = Sizes.size16,
                        ),
                        color = ColorStateList.valueOf(chipColor),
                    )
                )
            } else {
                OldListItemUiData.ListParam()
            },
            clickData = details?.let { ClickData("", it) },
            clickArea = IconListItemClickArea.Params(
                backgroundId = R.drawable.b,
                paddingVertical = Spaces.space8,
                paddingHorizontal = Spaces.space8,
            ),
        )
    }

    private fun MutableList<UiData>.createSpaceAfterTitle(): UiData {
        return SpaceUiData(size = Spaces.space12)
    }

    @SuppressWarnings("LongParameterList")
    private fun MutableList<UiData>.createStatsItem(
        index: Int,
        title: StringBuilder,
        spans: List<TextSpan>,
        stats: RentTariff.CurrentStats,
        @AnyRes colorRes: Int,
    ): UiData {
        // Copies the builder into a String and the spans into a new List when building the item.
        // The additionalTitle on the right is fully colored with colorRes and bottom-aligned
        // through verticalBias, and the id is the prefix plus the row position.
        return OldListItemUiData(
            id = Ids.ParametersId.STATS_ID + index,
            baseData = BaseListItemUiData(
                ListText(
                    textComponent = ComponentText(
                        value = title.toString(),
                        spans = spans.toList(),
                        allowHtml = false,
                    ),
                ),
                minHeight = Sizes.size32,
                paddingEnd = Spaces.space20,
                paddingStart = Spaces.space20,
                paddingVertical = 0,
            ),
            param = OldListItemUiData.ListParam(
                title = ListText(
                    textComponent = ComponentText(
                        value = stats.additionalTitle,
                        spans = listOf(
                            TextSpan.Color(
                                color = colorRes,
                                startIndex = 0,
                                endIndex = stats.additionalTitle.length,
                            )
                        ),
                    ),
                    style = R.style.a,
                ),
                verticalBias = OldListItemUiData.ListParam.Bias.BOTTOM,
            ),
        )
    }

    private fun MutableList<UiData>.createSpaceAfterStats(): UiData {
        return SpaceUiData(size = Spaces.space12)
    }

    /**
     * Takes the resolved chipColor value, not a resource id, unlike the text spans elsewhere in
     * this mapper.
     */
    private fun MutableList<UiData>.createDivider(chipColor: Int): UiData {
        return ThinDividerUiData(
            sidePadding = Spaces.space20,
            color = chipColor,
        )
    }

    private fun MutableList<UiData>.createSpaceBeforeAdditionalInfo(): UiData {
        return SpaceUiData(size = Spaces.space8)
    }

    @Suppress("LongMethod")
    private fun MutableList<UiData>.createAdditionalInfoItem(
        index: Int,
        info: RentTariff.AdditionalInfo,
        @AnyRes colorRes: Int,
    ): UiData {
        // Both the title and the additionalTitle are fully colored with colorRes and share style
        // d; the id is the prefix plus the position in additionalInfo.
        return OldListItemUiData(
            id = Ids.ParametersId.ADDITIONAL_INFO_ID + index,
            baseData = BaseListItemUiData(
                ListText(
                    textComponent = ComponentText(
                        value = info.title,
                        spans = listOf(
                            TextSpan.Color(
                                color = colorRes,
                                startIndex = 0,
                                endIndex = info.title.length,
                            )
                        ),
                    ),
                    style = R.style.d,
                ),
                minHeight = Sizes.size28,
                paddingEnd = Spaces.space20,
                paddingStart = Spaces.space20,
                paddingVertical = 0,
            ),
            param = OldListItemUiData.ListParam(
                title = ListText(
                    textComponent = ComponentText(
                        value = info.additionalTitle,
                        spans = listOf(
                            TextSpan.Color(
                                color = colorRes,
                                startIndex = 0,
                                endIndex = info.additionalTitle.length,
                            )
                        ),
                    ),
                    style = R.style.d,
                ),
            )
        )
    }

    private fun MutableList<UiData>.createSpaceAfterAdditionalInfo(): UiData {
        return SpaceUiData(size = Spaces.space12)
    }

    /**
     * The gaps at the top, after the title, after each stats row and after the info block are all
     * space12, while the gap before the info rows is space8 and the bottom gap is space4.
     */
    private fun MutableList<UiData>.createTopSpace(): UiData {
        return SpaceUiData(size = Spaces.space12)
    }

    private fun MutableList<UiData>.createBottomSpace(): UiData {
        return SpaceUiData(size = Spaces.space4)
    }

    /**
     * Every item id shares the CAR_TARFIF_ID prefix; stats and info ids also get a position index
     * appended.
     */
    private companion object Ids {
        const val CAR_TARFIF_ID = "id_car_tariff_"

        object ParametersId {
            const val TARIFF_ID = "${CAR_TARFIF_ID}title"
            const val STATS_ID = "${CAR_TARFIF_ID}stat_"
            const val ADDITIONAL_INFO_ID = "${CAR_TARFIF_ID}additional_info_"
        }
    }
}
