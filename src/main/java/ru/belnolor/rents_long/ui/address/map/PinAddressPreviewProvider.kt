/*
 * Supplies sample pin states for Compose previews: the empty pin, the loader, and three text pins,
 * one in error style and two in information style.
 */
package ru.belnolor.rents_long.ui.address.map

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import ru.belnolor.rents_long.presentation.address.data.MapPinUIData

class PinAddressPreviewProvider : PreviewParameterProvider<MapPinUIData> {
    /**
     * A getter, so every read builds a new sequence of the same five samples.
     */
    override val values: Sequence<MapPinUIData>
        get() = sequenceOf(
            MapPinUIData.Empty,
            MapPinUIData.Loader,
            MapPinUIData.Text(
                text = "Доставка сюда невозможна",
                style = MapPinUIData.Text.Style.Error,
            ),
            MapPinUIData.Text(
                text = "Приблизь карту",
                style = MapPinUIData.Text.Style.Information,
            ),
            MapPinUIData.Text(
                text = "Доставить сюда",
                style = MapPinUIData.Text.Style.Information,
            ),
        )
}
