/*
 * Registers the gallery router as a Koin single over the root fragment. It then passes the module
 * to the core coordinator helper under the GalleryPath type qualifier.
 */
package ru.belnolor.gallery.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.gallery.navigation.GalleryPath
import ru.belnolor.gallery.navigation.GalleryRouter
import ru.belnolor.gallery.navigation.GalleryRouterImpl

internal object NavigationDependencies {

    fun Module.registerRouter(
        rootFragment: () -> Fragment,
    ): KoinDefinition<*> = single<GalleryRouter> {
        // The root fragment is fetched only when the router single is first resolved, not when the
        // module is built.
        createRouter(rootFragment, it)
    }.let {
        // The function returns the definition that comes from this call, not the router single.
        // PresentationDependencies looks up Coordinator<GalleryPath> with this same qualifier.
        CoordinatorDependencies.registerDependencies(this, TypeQualifier(GalleryPath::class))
    }

    private fun createRouter(
        rootFragment: () -> Fragment,
        parametersHolder: ParametersHolder
    ): GalleryRouter {
        return GalleryRouterImpl(
            rootFragment = rootFragment(),
        )
    }
}
