/*
 * Supplies sample PinChooserLocationUiData values for Compose previews: Data with and without a
 * badge, two Empty placeholders, Loading and Stub, while PositionMoving has no sample.
 */
package ru.belnolor.address.ui.select.compose.pin

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class PinChooserLocationPreviewProvider : PreviewParameterProvider<PinChooserLocationUiData> {

    /**
     * The getter builds a new sequence on every read, and one title holds HTML font markup, so
     * previews also cover a marked-up title.
     */
    override val values: Sequence<PinChooserLocationUiData>
        get() = sequenceOf(
            PinChooserLocationUiData.Data(
                title = "473,69₽ · 40 мин",
                badgeText = "\u201312%",
            ),
            PinChooserLocationUiData.Data(
                title = "Приблизь карту",
                badgeText = null,
            ),
            PinChooserLocationUiData.Data(
                title = "<font color=\"#D8394C\">Здесь можно перевести машину в ожидание, а завершить аренду нельзя</font>",
                badgeText = null,
            ),
            PinChooserLocationUiData.Data(
                title = "Доставка сюда невозможна",
                badgeText = null,
            ),
            PinChooserLocationUiData.Empty("Выбери адрес на карте"),
            PinChooserLocationUiData.Empty("Куда едем?"),
            PinChooserLocationUiData.Loading,
            PinChooserLocationUiData.Stub,
        )

}
