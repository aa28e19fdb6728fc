/*
 * Immutable state the setup view renders: parameter items, radius, pin color, a loading flag and
 * the location action's state.
 */
package ru.belnolor.radar.presentation.setup

import ru.belnolor.common.domain.entity.LocationActionState
import ru.belnolor.radar.presentation.setup.data.RadarParamsUiData

data class RadarSetupViewState(val paramsUiData: RadarParamsUiData,
                               val radius: Float,
                               val pinColor: Int,
                               val loading: Boolean,
                               val locationActionState: LocationActionState)
