/*
 * Koin factory that assembles an ExchangeBundle from the TokenRepository, ExchangeTokenService and
 * ElkNavigator resolved in the given scope; the passed parameters are unused.
 */
package org.koin.generated.DefaultKy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TripleFactoryLambda : (Scope, ParametersHolder) -> ExchangeBundle {
    override fun invoke(
        scope: Scope,
        args: ParametersHolder,
    ): ExchangeBundle = ExchangeBundle(
        scope.get<TokenRepository>(),
        scope.get<ExchangeTokenService>(),
        scope.get<ElkNavigator>(),
    )
}
