/*
 * Supplies preview parameter values for the data layout. The sequence is empty, so a preview that
 * uses this provider gets no sample states.
 */
package ru.belnolor.fuel_station.ui.fuels.layout.data

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import kotlin.sequences.emptySequence
import ru.belnolor.fuel_station.ui.fuels.layout.FuelsLayoutUiData

internal class FuelsDataLayoutPreviewProvider : PreviewParameterProvider<FuelsLayoutUiData.Data> {
    override val values: Sequence<FuelsLayoutUiData.Data>
        get() = emptySequence()
}
