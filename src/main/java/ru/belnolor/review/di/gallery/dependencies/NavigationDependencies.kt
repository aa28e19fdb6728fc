/*
 * Registers the gallery router as a singleton plus a coordinator qualified by the gallery path
 * type, and returns the coordinator definition. The router receives the parent fragment and two
 * scope-resolved dependencies. Koin creates singles lazily, so the parent supplier is called on
 * the first router request, and the fragment must exist by then.
 */
package ru.belnolor.review.di.gallery.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.review.navigation.ReviewGalleryPath
import ru.belnolor.review.navigation.ReviewGalleryRouter
import ru.belnolor.review.navigation.ReviewGalleryRouterImpl

object NavigationDependencies {

    private fun createRouter(
        parent: () -> Fragment,
        scope: Scope,
        @Suppress("UNUSED_PARAMETER") parameters: ParametersHolder
    ): ReviewGalleryRouter {
        return ReviewGalleryRouterImpl(
            parent(),
            scope.get(),
            scope.get()
        )
    }

    fun registerRouter(module: Module, parent: () -> Fragment): KoinDefinition<*> {
        module.single { params -> createRouter(parent, this, params) }
        // Coordinator qualified by this feature's path
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(ReviewGalleryPath::class))
    }
}
