/*
 * Holds one feature entry, shown as an image icon with a title.
 */
package ru.belnolor.rents_long.presentation.main.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class FeatureUiData(
    val icon: ComponentIcon.Image,
    val title: String,
)
