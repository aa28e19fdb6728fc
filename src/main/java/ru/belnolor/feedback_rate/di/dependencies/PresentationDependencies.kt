/*
 * Registers the widget view model as a factory that creates a new instance on each request.
 */
package ru.belnolor.feedback_rate.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import ru.belnolor.feedback_rate.presentation.widget.FeedbackRateWidgetViewModel

internal object PresentationDependencies {

    fun registerDefinitions(module: Module): KoinDefinition<FeedbackRateWidgetViewModel> {
        return module.factory { provideWidgetViewModel(this) }
    }

    /**
     * Each argument is resolved from the scope by its constructor parameter type, so a missing
     * definition fails when the view model is created.
     */
    private fun provideWidgetViewModel(
        scope: Scope,
    ) = FeedbackRateWidgetViewModel(
        coroutineRunner = scope.get(),
        dispatchersProvider = scope.get(),
        actionsObserver = scope.get(),
        interactor = scope.get()
    )
}
