/*
 * Registers the review router as a single definition, built from the host fragment, the container
 * id and injected starters. It then adds coordinator definitions keyed by a ReviewPath type
 * qualifier.
 */
package ru.belnolor.review.di.review.dependencies

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.review.navigation.ReviewPath
import ru.belnolor.review.navigation.ReviewRouter
import ru.belnolor.review.navigation.ReviewRouterImpl

internal object NavigationDependencies {

    fun registerReviewRouter(
        module: Module,
        parent: () -> Fragment,
        @IdRes containerId: () -> Int,
    ) = with(module) {
        // As a single, this lambda runs only when the router is first resolved, so parent() and
        // containerId() are read at that moment. The same instance is returned afterwards.
        single<ReviewRouter> {
            ReviewRouterImpl(
                parent = parent(),
                containerId = containerId(),
                problemsRouter = get(),
                storiesFromReviewStarter = get(),
                reviewDamagesFromReviewBuilder = get(),
                galleryStarter = get(),
            )
        }
        CoordinatorDependencies.registerDependencies(
            module,
            TypeQualifier(ReviewPath::class),
        )
    }
}
