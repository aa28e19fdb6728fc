/*
 * Adds the camera router to a Koin module as a singleton, then hands the module to the shared
 * coordinator registration under the CameraPath type qualifier.
 */
package ru.belnolor.camera.di.dependencies

import android.app.Activity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera.navigation.CameraPath
import ru.belnolor.camera.navigation.CameraRouter
import ru.belnolor.camera.navigation.CameraRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

object NavigationDependencies {

    /**
     * The activity is passed as a lambda, so it is called only when Koin first builds the
     * singleton. galleryStarter must already be resolvable in the same Koin graph.
     */
    fun Module.injectRouter(activity: () -> Activity): KoinDefinition<*> {
        single<CameraRouter> {
            CameraRouterImpl(
                activity = activity(),
                galleryStarter = get()
            )
        }
        // The returned definition is the one from the coordinator registration, not the router's
        // single.
        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(CameraPath::class))
    }
}
