/*
 * Builds a Koin module for one screen, wiring navigation to the supplied parent fragment and
 * adding the presentation definitions.
 */
package ru.belnolor.rent_feedback.di

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.rent_feedback.di.dependencies.NavigationDependencies
import ru.belnolor.rent_feedback.di.dependencies.PresentationDependencies

internal object RentFeedbackFeatureModule {

    /**
     * The parent is passed as a lambda, so no fragment is read while the module is built.
     */
    fun createModule(parent: () -> Fragment): Module = module { configure(parent) }

    private fun Module.configure(parent: () -> Fragment) {
        NavigationDependencies.registerNavigationDefinitions(module = this, parent = parent)
        PresentationDependencies.registerDefinitions(module = this)
    }
}
