/*
 * Builds the promo code presentation module by registering the presentation bindings and then the
 * router for a host activity and its fragment container.
 */
package ru.belnolor.promocode.di

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.promocode.di.dependencies.NavigationDependencies
import ru.belnolor.promocode.di.dependencies.PresentationDependencies

object PromocodeFeatureModule {

    /**
     * [parent] получатель Parent Activity.
     *
     * [containerId] id контейнера для нужного корневого Fragment
     */
    fun createModule(
        parent: () -> FragmentActivity,
        containerId: () -> Int
    ) = module(createdAtStart = false) { configure(parent, containerId, this) }

    private fun configure(
        parent: () -> FragmentActivity,
        containerId: () -> Int,
        module: Module
    ) = with(module) {
        PresentationDependencies.inject(this)
        // The activity and container id are passed as lambdas and evaluated only when the router
        // is first resolved, so the activity need not exist yet when the module is created.
        NavigationDependencies.defineRouter(this, parent, containerId)
    }

}
