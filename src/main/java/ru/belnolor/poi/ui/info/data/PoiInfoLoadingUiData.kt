/*
 * A singleton UiData with no fields, so its type alone marks the item.
 */
package ru.belnolor.poi.ui.info.data

import ru.belnolor.util.android.utils.recycler.UiData

object PoiInfoLoadingUiData : UiData
