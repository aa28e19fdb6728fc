/*
 * Builds the Koin module for the camera feature's navigation and presentation dependencies. The
 * activity is passed on to NavigationDependencies.injectRouter as a lambda, not as an instance.
 */
package ru.belnolor.camera.di

import android.app.Activity
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.camera.di.dependencies.NavigationDependencies
import ru.belnolor.camera.di.dependencies.PresentationDependencies

object CameraFeatureModule {

    private fun Module.declareDependencies(activity: () -> Activity) {
        with(NavigationDependencies) { injectRouter(activity) }
        with(PresentationDependencies) { inject() }
    }

    fun createModule(activity: () -> Activity): Module = module {
        declareDependencies(activity)
    }
}
