/*
 * Koin factory that wraps the scope's GeoZonesInteractor in a new ObserveZonesEffect on every
 * call; the ParametersHolder is not used.
 */
package ru.belnolor.cars.di.dependencies

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.cars.presentation.effects.ObserveZonesEffect
import ru.belnolor.geo_zones.domain.interactor.GeoZonesInteractor

internal class ObserveZonesEffectFactory : (Scope, ParametersHolder) -> ObserveZonesEffect {

    override fun invoke(scope: Scope, params: ParametersHolder): ObserveZonesEffect {
        return ObserveZonesEffect(scope.get<GeoZonesInteractor>())
    }
}
