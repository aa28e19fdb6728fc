/*
 * Single stateless recycler item used as the loader while the fix calculation runs.
 */
package ru.belnolor.fix.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

internal object FixAddressSelectLoaderUiData : UiData
