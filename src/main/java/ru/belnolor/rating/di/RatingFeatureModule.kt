/*
 * Builds the rating feature's Koin module, not created at start, and fills it with the domain,
 * presentation and navigation bindings in one pass.
 */
package ru.belnolor.rating.di

import android.content.Context

import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.rating.di.host_dependencies.DomainDependencies
import ru.belnolor.rating.di.host_dependencies.NavigationDependencies
import ru.belnolor.rating.di.host_dependencies.PresentationDependencies

object RatingFeatureModule {

    fun createModule(
        parent: () -> Context
    ): Module =
        module(createdAtStart = false) {
            registerDependencies(parent, this)
        }

    private fun registerDependencies(
        parent: () -> Context,
        module: Module
    ) {
        DomainDependencies.register(module)
        PresentationDependencies.register(module)
        // Only navigation takes the Context provider, and it invokes it when the router is first
        // resolved.
        NavigationDependencies.register(module, parent)
    }
}
