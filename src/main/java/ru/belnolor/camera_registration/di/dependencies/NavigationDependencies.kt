/*
 * Registers the camera router as a singleton tied to the host activity and its fragment container.
 * It then passes the module to the shared coordinator registration under the
 * RegistrationCameraPath type qualifier.
 */
package ru.belnolor.camera_registration.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera_registration.navigation.CameraRouter
import ru.belnolor.camera_registration.navigation.CameraRouterImpl
import ru.belnolor.camera_registration.navigation.RegistrationCameraPath
import ru.belnolor.camera_registration.ui.CameraRegistrationHostActivity
import ru.belnolor.core.di.CoordinatorDependencies

internal object NavigationDependencies {
	fun Module.registerCameraRouter(
		activity: () -> CameraRegistrationHostActivity,
		containerId: () -> Int
	): KoinDefinition<*> {
		// activity() and containerId() are called here, when the router is first resolved; because
		// it is a single, later lookups reuse that router.
		single<CameraRouter> {
			CameraRouterImpl(
				activity = activity(),
				containerId = containerId(),
				mainFromSplashStarter = get(),
				denyFromSplashStarter = get(),
				accountMergeFromSplashStarter = get()
			)
		}
		// PresentationDependencies passes this same TypeQualifier when it fetches coordinators, so
		// the two must stay in step.
		return CoordinatorDependencies.registerDependencies(this, TypeQualifier(RegistrationCameraPath::class))
	}
}
