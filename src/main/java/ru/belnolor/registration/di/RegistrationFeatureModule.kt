/*
 * Koin module for the registration feature that joins the domain, presentation and navigation
 * dependency sets. The activity and container id come in as functions rather than values, and only
 * the navigation set receives them.
 */
package ru.belnolor.registration.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.registration.di.dependencies.DomainDependencies
import ru.belnolor.registration.di.dependencies.NavigationDependencies
import ru.belnolor.registration.di.dependencies.PresentationDependencies

object RegistrationFeatureModule {

    /**
     * The lambdas are passed on uncalled, so the activity and container id are read only when the
     * navigation code invokes them.
     */
    fun getModule(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
    ) = module {
        registerDependencies(activity, containerId)
    }

    private fun Module.registerDependencies(
        activity: () -> FragmentActivity,
        containerId: () -> Int,
    ) {
        DomainDependencies.inject(this)
        PresentationDependencies.inject(this)
        NavigationDependencies.inject(this, activity, containerId)
    }
}
