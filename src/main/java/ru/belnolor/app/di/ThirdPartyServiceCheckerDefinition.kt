/*
 * Builds a ThirdPartyServiceChecker as a Koin definition and ignores any passed parameters.
 */
package ru.belnolor.app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ru.belnolor.app.utils.ThirdPartyServiceChecker

internal class ThirdPartyServiceCheckerDefinition : Function2<Scope, ParametersHolder, ThirdPartyServiceChecker> {
    override fun invoke(scope: Scope, holder: ParametersHolder): ThirdPartyServiceChecker {
        // A Context must be bound in the scope; get throws if none is registered.
        val context = scope.get<Context>()
        return ThirdPartyServiceChecker(context = context)
    }
}
