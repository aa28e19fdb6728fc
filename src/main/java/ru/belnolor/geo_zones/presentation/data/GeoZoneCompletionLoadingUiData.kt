/*
 * Singleton recycler item marking the loading state in a list.
 */
package ru.belnolor.geo_zones.presentation.data

import ru.belnolor.util.android.utils.recycler.UiData

internal object GeoZoneCompletionLoadingUiData : UiData
