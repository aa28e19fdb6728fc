/*
 * Koin factory that builds a CheckUpdateCarsEffect from three collaborators resolved out of the
 * calling scope, creating a new effect on each call; the ParametersHolder fits the definition
 * signature but is never read.
 */
package ru.belnolor.cars.di.dependencies

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.cars.data.interactor.MapMediator
import ru.belnolor.cars.domain.interactor.CarsHighlightUpdateTriggerPublisher
import ru.belnolor.cars.domain.interactor.CarsMapUpdateAllowingObserver
import ru.belnolor.cars.presentation.effects.CheckUpdateCarsEffect

internal class CheckUpdateCarsEffectFactory : (Scope, ParametersHolder) -> CheckUpdateCarsEffect {

    override fun invoke(scope: Scope, params: ParametersHolder): CheckUpdateCarsEffect {
        // Arguments are passed by position, so their order must match the constructor; each get
        // throws if the scope holds no matching definition.
        return CheckUpdateCarsEffect(
            scope.get<MapMediator>(),
            scope.get<CarsMapUpdateAllowingObserver>(),
            scope.get<CarsHighlightUpdateTriggerPublisher>()
        )
    }
}
