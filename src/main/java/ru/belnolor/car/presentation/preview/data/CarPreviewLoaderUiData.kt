/*
 * A single shared placeholder row standing where the car preview shows a loader.
 */
package ru.belnolor.car.presentation.preview.data

import ru.belnolor.util.android.utils.recycler.UiData

internal object CarPreviewLoaderUiData : UiData
