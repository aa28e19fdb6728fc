/*
 * Holds one car action row for a recycler list: title, optional secondary title and media, an
 * enabled flag, and the click data sent when it is tapped.
 */
package ru.belnolor.car.presentation.common.data

import ru.belnolor.common.domain.entity.NetworkMedia
import ru.belnolor.util.android.data.CharSequenceString
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.android.utils.recycler.UiData

data class CarActionUiData(
    val id: String,
    val title: CharSequenceString,
    val titleSecondary: CharSequenceString = CharSequenceString(),
    val media: NetworkMedia?,
    val enabled: Boolean,
    val clickData: ClickData,
) : UiData {

    /**
     * The key is the id alone, so two actions with equal ids share one key.
     */
    override val itemKey: String get() = id
}
