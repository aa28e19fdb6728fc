/*
 * Builds the Koin module for the review feature. The caller supplies lambdas for the host fragment
 * and its container view id, and the navigation and presentation definitions are added to that one
 * module.
 */
package ru.belnolor.review.di.review

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.review.di.review.dependencies.NavigationDependencies
import ru.belnolor.review.di.review.dependencies.PresentationDependencies

object ReviewFeatureModule {

    /**
     * The lambdas are passed on without being invoked, so the fragment and id are read only when a
     * definition uses them.
     */
    fun createModule(
        parent: () -> Fragment,
        @IdRes containerId: () -> Int,
    ) = module {
        registerDependencies(parent, containerId)
    }

    private fun Module.registerDependencies(
        parent: () -> Fragment,
        @IdRes containerId: () -> Int,
    ) {
        NavigationDependencies.registerReviewRouter(
            module = this,
            parent = parent,
            containerId = containerId,
        )
        PresentationDependencies.registerPresentation(this)
    }
}
