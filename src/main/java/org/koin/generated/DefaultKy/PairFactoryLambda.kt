/*
 * Koin factory that builds a TrackerPair from the ElkTracker and ElkSettings resolved in the given
 * scope, ignoring any passed parameters.
 */
package org.koin.generated.DefaultKy

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PairFactoryLambda : (Scope, ParametersHolder) -> TrackerPair {
    override fun invoke(
        scope: Scope,
        args: ParametersHolder,
    ): TrackerPair = TrackerPair(scope.get<ElkTracker>(), scope.get<ElkSettings>())
}
