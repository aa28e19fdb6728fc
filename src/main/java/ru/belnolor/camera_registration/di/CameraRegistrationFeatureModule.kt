/*
 * Assembles the feature's Koin module from presentation and navigation definitions. The host
 * activity and container id are passed as lambdas, so they are read when the router is first
 * resolved, not when the module is built.
 */
package ru.belnolor.camera_registration.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.camera_registration.di.dependencies.NavigationDependencies
import ru.belnolor.camera_registration.di.dependencies.PresentationDependencies
import ru.belnolor.camera_registration.ui.CameraRegistrationHostActivity

internal object CameraRegistrationFeatureModule {

	fun createModule(
		activity: () -> CameraRegistrationHostActivity,
		containerId: () -> Int
	) = module {
		registerModules(activity, containerId)
	}

	private fun Module.registerModules(
		activity: () -> CameraRegistrationHostActivity,
		containerId: () -> Int
	) {
		with(PresentationDependencies) { registerDefinitions() }
		with(NavigationDependencies) { registerCameraRouter(activity, containerId) }
	}
}
