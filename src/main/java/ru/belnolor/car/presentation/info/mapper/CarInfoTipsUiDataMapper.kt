/*
 * Converts domain CarTip entries into CarTipUiData rows and interleaves them with SpaceUiData
 * spacers. mapTips maps each tip through asUiData, which builds text, icons, click payload and
 * style, and then wraps the rows in vertical spacing. Missing colors fall back to
 * CarTipStyle.defaultStyle() or to a resource color.
 */
package ru.belnolor.car.presentation.info.mapper

import ru.belnolor.car.R
import ru.belnolor.car.domain.entity.CarTip
import ru.belnolor.car.presentation.info.data.car_tip.CarTipStyle
import ru.belnolor.car.presentation.info.data.car_tip.CarTipUiData
import ru.belnolor.components.view.base.Spaces
import ru.belnolor.design_system.components.space.delegate.SpaceUiData
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.design_system.data.text.ComponentText
import ru.belnolor.design_system.data.text.TextSpan
import ru.belnolor.util.android.extensions.dpToPx
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.domain.ResourceManager

internal class CarInfoTipsUiDataMapper(
    private val resourceManager: ResourceManager,
) {

    fun highlightId() = "id_car_highlight"

    /**
     * A null or empty list gives an empty result. For two tips the output is space20, tip, space8,
     * tip, space20, and for one tip it is space20, tip, space20.
     */
    fun mapTips(tips: List<CarTip>?): List<Any> {
        val tipItems = buildList<CarTipUiData> {
            tips?.map { it.asUiData() }?.let { addAll(it) }
        }
        return tipItems.mapIndexed { i, uiData ->
            buildList<Any> {
                if (i == 0) {
                    add(SpaceUiData(Spaces.space20))
                }
                add(uiData)
                add(SpaceUiData(if (i == tipItems.lastIndex) Spaces.space20 else Spaces.space8))
            }
        }.flatten()
    }

    /**
     * One span colors the whole title, from 0 to its length. The end icon and click data exist
     * only when the tip has an action. A solid background is used only when the tip's background
     * has a color, with the stroke falling back to a resource color. Otherwise, and for a missing
     * arrowColor, the default style's values apply.
     */
    private fun CarTip.asUiData(): CarTipUiData {
        val tipBackground = background
        val defaultStyle = CarTipStyle.defaultStyle()
        return CarTipUiData(
            id = id,
            text = ComponentText(
                value = title,
                spans = listOf(
                    TextSpan.Color(R.color.b, 0, title.length)
                )
            ),
            iconStart = iconUrl?.let(ComponentIcon.Image::Url),
            iconStartWidth = chipSizePx,
            iconEnd = if (action != null) ComponentIcon.Image.Drawable(R.drawable.e) else null,
            clickData = action?.let { ClickData(payload = it) },
            style = CarTipStyle(
                background = tipBackground?.color?.let { color ->
                    CarTipStyle.Background.Solid.Value(
                        color = color,
                        stroke = tipBackground.stroke.color
                            ?: resourceManager.getInt(R.color.x)
                    )
                } ?: defaultStyle.background,
                endIcon = arrowColor?.let(CarTipStyle.IconColor::Solid)
                    ?: defaultStyle.endIcon
            )
        )
    }

    /**
     * Converted from dp to pixels only for chip tips; a non-chip tip or a missing width gives
     * null.
     */
    private val CarTip.chipSizePx
        get() = iconWidth?.takeIf { isChip }?.dpToPx()
}
