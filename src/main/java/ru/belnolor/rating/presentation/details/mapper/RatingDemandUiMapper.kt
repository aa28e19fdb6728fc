/*
 * Copies a Demand's title and current and target names, and turns current over target into a whole
 * percent, truncated: 3 of 4 gives 75, 2 of 3 gives 66.
 */
package ru.belnolor.rating.presentation.details.mapper

import ru.belnolor.rating.domain.entity.Demand
import ru.belnolor.rating.presentation.details.data.ui.RatingDemandUiData

internal class RatingDemandUiMapper {

    fun map(demand: Demand): RatingDemandUiData {
        return demand.run {
            RatingDemandUiData(
                demandTitle = title,
                currentName = currentName,
                targetName = targetName,
                // Share of the target reached, in percent, kept within 0..100
                progress = (currentValue.toFloat() / targetValue * 100).coerceAtMost(100f).toInt().coerceAtLeast(0)
            )
        }
    }
}
