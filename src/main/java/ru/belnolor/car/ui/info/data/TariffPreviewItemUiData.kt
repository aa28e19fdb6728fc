/*
 * Wraps another UiData together with a HALF or FULL size marker.
 */
package ru.belnolor.car.ui.info.data

import ru.belnolor.util.android.utils.recycler.UiData

internal data class TariffPreviewItemUiData(
    val uiData: UiData,
    val size: Size
) : UiData {

    enum class Size {
        HALF,
        FULL
    }
}
