/*
 * Declares the radar router in the given module and hands the module to CoordinatorDependencies
 * together with a qualifier built from the RadarPath type.
 */
package ru.belnolor.radar.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.radar.navigation.RadarPath
import ru.belnolor.radar.navigation.RadarRouter
import ru.belnolor.radar.navigation.RadarRouterImpl

internal object NavigationDependencies {

    fun declareDependencies(
        module: Module,
        parent: () -> Fragment,
        containerId: () -> Int
    ) = CoordinatorDependencies.registerDependencies(
        module.apply {
            // As a single, the router is built once, on first request. parent() and containerId()
            // are only called then, so the fragment must exist by that time.
            single<RadarRouter> {
                RadarRouterImpl(
                    fragment = parent(),
                    containerId = containerId(),
                    bankCardsStarter = get(),
                    rentsHistoryStarter = get(),
                    radarResultPublisher = get(),
                    paymentMethodsRouter = get()
                )
            }
        },
        TypeQualifier(RadarPath::class)
    )
}
