/*
 * Koin factory that produces an ObserveMoveToAddressEffect around the scope's
 * AddressSearchObserver, building a new effect on each invocation while leaving the parameters
 * unread.
 */
package ru.belnolor.cars.di.dependencies

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.address.domain.interactor.AddressSearchObserver
import ru.belnolor.cars.presentation.effects.ObserveMoveToAddressEffect

internal class ObserveMoveToAddressEffectFactory : (Scope, ParametersHolder) -> ObserveMoveToAddressEffect {

    override fun invoke(scope: Scope, params: ParametersHolder): ObserveMoveToAddressEffect {
        return ObserveMoveToAddressEffect(
            scope.get<AddressSearchObserver>()
        )
    }
}
