/*
 * Maps one CarFeature to a chip model for the car info screen. The parsed background color picks
 * the variant: text or label. Both variants share the chip corner radius and the arrow color rule
 * in toColorParams, and both copy id, icon, title and action unchanged. The preview and full
 * option mappers call this mapper for every single option they show.
 */
package ru.belnolor.car.presentation.info.mapper

import androidx.compose.runtime.internal.StabilityInferred
import ru.belnolor.car.R
import ru.belnolor.car.presentation.info.data.CarOptionUiData
import ru.belnolor.cars.domain.entity.CarFeature
import ru.belnolor.design_system.Corner
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.util.android.extensions.parseColor
import ru.belnolor.util.android.utils.drawable.DrawableCorners
import ru.belnolor.util.android.utils.drawable.DrawableParams

@StabilityInferred(parameters = 0)
internal class CarInfoOptionUiDataMapper {

    /**
     * A parsed background of 0 counts as "no background" and gives the pressable text chip. Any
     * other value becomes the fill of a label chip.
     */
    fun map(param: CarFeature): CarOptionUiData {
        val backgroundColor = param.backgroundColor.parseColor()
        return if (backgroundColor == 0) {
            createText(param)
        } else {
            createLabel(param, backgroundColor)
        }
    }

    /**
     * Uses the parsed arrow color when it is nonzero. A result of 0 falls back to the R.color.h
     * resource, so an arrow color that is missing or parses to 0 still gets a default.
     */
    private fun toColorParams(color: String): ColorParams {
        val colorValue = color.parseColor()
        return ColorParams(defaultColor = colorValue.takeIf { it != 0 } ?: R.color.h)
    }

    /**
     * Uses fixed R.color.y for the normal state and R.color.j for the pressed state, so the look
     * does not depend on the feature's own background.
     */
    private fun createText(param: CarFeature): CarOptionUiData.Text {
        val arrowColorParams = toColorParams(param.arrowColor)
        val backgroundParams = DrawableParams(
            defaultValue = R.color.y,
            pressedDefaultValue = R.color.j,
            corners = DrawableCorners(all = Corner.chipRadius.toFloat()),
        )
        return CarOptionUiData.Text(
            id = param.id,
            iconUrl = param.iconUrl,
            title = param.title,
            backgroundParams = backgroundParams,
            arrowColorParams = arrowColorParams,
            action = param.action,
        )
    }

    /**
     * Only the default value is set here, so the pressed state is left to DrawableParams' own
     * default.
     */
    private fun createLabel(param: CarFeature, backgroundColor: Int): CarOptionUiData.Label {
        val arrowColorParams = toColorParams(param.arrowColor)
        val backgroundParams = DrawableParams(
            defaultValue = backgroundColor,
            corners = DrawableCorners(all = Corner.chipRadius.toFloat()),
        )
        return CarOptionUiData.Label(
            id = param.id,
            iconUrl = param.iconUrl,
            title = param.title,
            backgroundParams = backgroundParams,
            arrowColorParams = arrowColorParams,
            action = param.action,
        )
    }
}
