/*
 * Immutable UI model for one car info row, with an image icon, a title and an optional subtitle;
 * CarInfoUiMapper fills it.
 */
package ru.belnolor.rents_long.presentation.common.data

import androidx.compose.runtime.Immutable
import ru.belnolor.design_system.data.ComponentIcon

@Immutable
data class CarInfoUiData(
    val icon: ComponentIcon.Image,
    val title: String,
    val subtitle: String?,
)
