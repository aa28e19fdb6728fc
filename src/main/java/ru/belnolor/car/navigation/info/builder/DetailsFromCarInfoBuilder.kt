/*
 * Contract that builds the details screen as a Fragment from its start params.
 */
package ru.belnolor.car.navigation.info.builder

import androidx.fragment.app.Fragment
import ru.belnolor.details.navigation.DetailsStartParams

interface DetailsFromCarInfoBuilder {
    fun buildDetails(params: DetailsStartParams): Fragment
}
