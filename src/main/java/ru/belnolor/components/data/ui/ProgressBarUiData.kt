package ru.belnolor.components.data.ui

import ru.belnolor.util.android.utils.recycler.UiData

/**
 * Declares a single stateless UiData instance; being an object, it equals only itself.
 */
object ProgressBarUiData : UiData
