/*
 * Singleton list item shown in place of content blocks while loading.
 */
package ru.belnolor.car.presentation.stop.data

import ru.belnolor.util.android.utils.recycler.UiData

internal object RentStopLoadingUiData : UiData
