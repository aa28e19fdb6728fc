/*
 * Holds a traffic control's colors: background, score text, no-score icon, loading spinner and
 * three score levels, with enabled and disabled variants.
 */
package ru.alneria.sdk.compose.map.controls

import androidx.compose.ui.graphics.Color

public data class TrafficColors(
    val backgroundColor: Color,
    val scoreTextColorIfTrafficEnabled: Color,
    val scoreTextColorIfTrafficDisabled: Color,
    val noScoreIconColorIfTrafficEnabled: Color,
    val noScoreIconColorIfTrafficDisabled: Color,
    val spinnerColorIfTrafficLoading: Color,
    val lowTrafficScoreColor: Color,
    val mediumTrafficScoreColor: Color,
    val highTrafficScoreColor: Color,
)
