/*
 * Groups the region list and the feature list shown together in the header.
 */
package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable

@Immutable
data class HeaderUiData(
    val regionList: List<RegionUiData>,
    val featureList: List<FeatureUiData>,
)
