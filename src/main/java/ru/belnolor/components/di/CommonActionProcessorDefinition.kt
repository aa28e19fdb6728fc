/*
 * Assembles a CommonActionProcessor for Koin by resolving four collaborators from the scope: two
 * UI action handlers, a resource manager and an analytics sender.
 */
package ru.belnolor.components.di

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import ru.belnolor.components.presentation.action.CommonActionProcessor

class CommonActionProcessorDefinition : Function2<Scope, ParametersHolder, CommonActionProcessor> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): CommonActionProcessor {
        // Kotlin evaluates these arguments in source order, so the first unresolvable type throws
        // and the processor is never constructed.
        return CommonActionProcessor(
            legacyUiActionHandler = scope.get(),
            controlUiActionHandler = scope.get(),
            resourceManager = scope.get(),
            commonAnalyticsSender = scope.get(),
        )
    }
}
