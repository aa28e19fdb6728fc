/*
 * Supplies two sample MapAddressUiData values for Compose previews: a filled address as Data and a
 * prompt as Empty.
 */
package ru.belnolor.address.ui.select.compose.address

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class MapAddressPreviewProvider : PreviewParameterProvider<MapAddressUiData> {
    override val values: Sequence<MapAddressUiData>
        get() = sequenceOf(
            MapAddressUiData.Data("улица Макаренко, 4с1"),
            MapAddressUiData.Empty("Куда поедем?")
        )
}
