/*
 * Assembles the widget's lazily created Koin module from two groups of definitions. The domain
 * group provides the API and interactor, and the presentation group provides the view model.
 */
package ru.belnolor.feedback_rate.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.feedback_rate.di.dependencies.DomainDependencies
import ru.belnolor.feedback_rate.di.dependencies.PresentationDependencies

object FeedbackRateWidgetModule {

    fun createModule(): Module = module(createdAtStart = false) {
        registerDependencies(this)
    }

    private fun registerDependencies(module: Module) {
        DomainDependencies.registerDefinitions(module)
        // Registration order is free here, since Koin resolves dependencies only when an instance
        // is requested.
        PresentationDependencies.registerDefinitions(module)
    }
}
