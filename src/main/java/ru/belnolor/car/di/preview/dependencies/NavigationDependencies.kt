/*
 * Registers the car preview router in a Koin module, together with coordinator dependencies keyed
 * by the CarPreviewPath type.
 */
package ru.belnolor.car.di.preview.dependencies

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.car.navigation.preview.CarPreviewPath
import ru.belnolor.car.navigation.preview.CarPreviewRouter
import ru.belnolor.car.navigation.preview.CarPreviewRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

@StabilityInferred(parameters = 0)
internal object NavigationDependencies {

    fun registerCarPreviewRouter(
        module: Module,
        containerId: () -> Int,
        fragment: () -> Fragment,
    ) = with(module) {
        // As a single, the router is built once, on first resolution, so fragment() and
        // containerId() run at that moment rather than at registration.
        single<CarPreviewRouter> {
            CarPreviewRouterImpl(
                fragment = fragment(),
                containerId = containerId(),
                ratingInfoFromCarPreviewStarter = get(),
                searchCarBuilder = get(),
            )
        }
        // The TypeQualifier built from CarPreviewPath's class keys these coordinator entries to
        // the preview feature.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(CarPreviewPath::class))
    }
}
