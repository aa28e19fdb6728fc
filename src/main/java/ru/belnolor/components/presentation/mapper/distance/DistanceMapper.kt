/*
 * Converts a distance in metres to kilometres and turns it into display text through a formatted
 * string resource.
 */
package ru.belnolor.components.presentation.mapper.distance

import ru.belnolor.components.R
import ru.belnolor.util.domain.ResourceManager

class DistanceMapper(
    private val resourceManager: ResourceManager
) {
    fun formatDistance(distanceMetres: Float): String {
        // Example: 2500 metres becomes 2.5 kilometres before formatting.
        val distanceKilometres = distanceMetres / 1000f
        return resourceManager.getFormattedString(R.string.D, distanceKilometres)
    }
}
