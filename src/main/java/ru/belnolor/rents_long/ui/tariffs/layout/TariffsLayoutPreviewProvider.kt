/*
 * Feeds tariffs layout previews two states, Loading and Error, one preview each; Data is not among
 * them.
 */
package ru.belnolor.rents_long.ui.tariffs.layout

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.Sequence
import kotlin.sequences.sequenceOf

class TariffsLayoutPreviewProvider : PreviewParameterProvider<TariffsLayoutUiData> {
    override val values: Sequence<TariffsLayoutUiData>
        get() = sequenceOf(
            TariffsLayoutUiData.Loading,
            TariffsLayoutUiData.Error
        )
}
