/*
 * Wraps a TitleData with an id so a recycler list can hold it. The same id also serves as the
 * item's key.
 */
package ru.belnolor.design_system.components.title.delegate

import androidx.compose.runtime.Stable
import ru.belnolor.design_system.components.title.TitleData
import ru.belnolor.util.android.utils.recycler.UiData

@Stable
internal data class TitleUiData(
    val id: String,
    val titleData: TitleData
) : UiData {

    override val itemKey: String
        get() = id
}
