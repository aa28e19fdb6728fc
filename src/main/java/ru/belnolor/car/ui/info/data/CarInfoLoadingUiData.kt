/*
 * Stateless singleton UiData, so every loading row shares one instance.
 */
package ru.belnolor.car.ui.info.data

import ru.belnolor.util.android.utils.recycler.UiData

internal object CarInfoLoadingUiData : UiData
