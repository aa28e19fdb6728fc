/*
 * Supplies four sample FuelLevelUiData values for Compose previews of FuelLevel: two for electric
 * charge and two for gasoline. Within each kind, one sample has an empty initialLevel and the
 * other has it filled, so the previews show the layout both with and without the caption. Several
 * texts carry inline font color markup, which FuelLevel turns into styled text through
 * toAnnotatedString. The background images come from BackgroundImage values, which the private
 * helper turns into drawables.
 */
package ru.belnolor.components.compose.fuel

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.components.R
import ru.belnolor.components.data.ui.fuel.FuelLevelUiData
import ru.belnolor.design_system.data.ColorParams
import ru.belnolor.design_system.data.ComponentIcon
import ru.belnolor.util.android.extensions.parseColor

/**
 * Passed to preview annotations as a parameter source; each value in the sequence gives one
 * rendered preview.
 */
class FuelLevelPreviewProvider : PreviewParameterProvider<FuelLevelUiData> {
    /**
     * Builds a drawable icon from the resId alone, without the tintColor that the progress icons
     * below are given.
     */
    private fun FuelLevelUiData.BackgroundImage.drawable(): ComponentIcon.Image =
        ComponentIcon.Image.Drawable(resId = this.resId)

    /**
     * The getter builds a new sequence on every read, and all four samples share the same id. In
     * order: electric with a full background and no caption; electric with a half background and a
     * caption; gasoline with a full background, no caption and the right-hand texts wrapped in
     * font markup; gasoline with a half background and a caption. The gasoline descriptions use
     * non-breaking spaces so that the closing rate expression is not split across lines.
     */
    override val values: Sequence<FuelLevelUiData>
        get() = sequenceOf(
            FuelLevelUiData(
                id = "fuel_id",
                initialLevel = "",
                description = "Перед завершением аренды убедись, что уровень заряда такой же, как был при старте",
                progress = FuelLevelUiData.Progress(
                    title = "<font color=\"#4A8E09\">GB/T</font>",
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.ic_electric_charge,
                        tintColor = ColorParams(defaultColor = "#4A8E09".parseColor()),
                    ),
                    backgroundImage =
                        FuelLevelUiData.BackgroundImage.ElectricFull.drawable(),
                    additionalTitle = "99%",
                    additionalSubtitle = "нужно зарядить"
                )
            ),
            FuelLevelUiData(
                id = "fuel_id",
                initialLevel = "75% заряда было при старте",
                description = "Перед завершением аренды убедись, что уровень заряда такой же, как был при старте",
                progress = FuelLevelUiData.Progress(
                    title = "<font color=\"#4A8E09\">GB/T</font>",
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.ic_electric_charge,
                        tintColor = ColorParams(defaultColor = "#4A8E09".parseColor()),
                    ),
                    backgroundImage =
                        FuelLevelUiData.BackgroundImage.ElectricHalf.drawable(),
                    additionalTitle = "52%",
                    additionalSubtitle = "нужно зарядить"
                )
            ),
            FuelLevelUiData(
                id = "fuel_id",
                initialLevel = "",
                description = "Заправь машину за свой счёт на любой заправке. " +
                    "Завершить аренду нужно с тем же уровнем топлива, " +
                    "что был при старте. " +
                    "Если будет разница — придётся оплатить из\u00a0расчёта 1\u00a0л\u00a0=\u00a080\u00a0₽",
                progress = FuelLevelUiData.Progress(
                    title = "<font color=\"#999C9E\">АИ-92</font>",
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.ic_fuel,
                        tintColor = ColorParams(defaultColor = "#999C9E".parseColor()),
                    ),
                    backgroundImage =
                        FuelLevelUiData.BackgroundImage.GasolineFull.drawable(),
                    additionalTitle = "<font color=\"#ffffff\">52 литра</font>",
                    additionalSubtitle = "<font color=\"#ffffff\">было при старте</font>"
                )
            ),
            FuelLevelUiData(
                id = "fuel_id",
                initialLevel = "52 литра было при старте",
                description = "Заправь машину за свой счёт на любой заправке. " +
                    "Завершить аренду нужно с тем же уровнем топлива, что был при старте." +
                    " Если будет разница — придётся оплатить из\u00a0расчёта 1\u00a0л\u00a0=\u00a080\u00a0₽",
                progress = FuelLevelUiData.Progress(
                    title = "<font color=\"#999C9E\">АИ-92</font>",
                    icon = ComponentIcon.Image.Drawable(
                        resId = R.drawable.ic_fuel,
                        tintColor = ColorParams(defaultColor = "#999C9E".parseColor()),
                    ),
                    backgroundImage =
                        FuelLevelUiData.BackgroundImage.GasolineHalf.drawable(),
                    additionalTitle = "4 литра",
                    additionalSubtitle = "нужно заправить"
                )
            )
        )
}
