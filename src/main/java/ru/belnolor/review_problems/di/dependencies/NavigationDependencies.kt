/*
 * Provides the navigation registration hook for this feature; its function adds no definitions to
 * the module.
 */
package ru.belnolor.review_problems.di.dependencies

import org.koin.core.module.Module

internal object NavigationDependencies {

    fun defineNavigation(module: Module) {
    }

}
