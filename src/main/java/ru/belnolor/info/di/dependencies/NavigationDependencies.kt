/*
 * Registers the info router as a Koin singleton. It then has the shared coordinator setup register
 * its definitions under the InfoPath qualifier.
 */
package ru.belnolor.info.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.info.presentation.base.router.InfoPath
import ru.belnolor.info.presentation.base.router.InfoRouter
import ru.belnolor.info.presentation.router.InfoRouterImpl

internal object NavigationDependencies {

    fun registerInfoRouter(
        module: Module,
        activityProvider: () -> FragmentActivity,
        containerIdProvider: () -> Int,
    ) = with(module) {
        single<InfoRouter> {
            InfoRouterImpl(
                activity = activityProvider(),
                containerId = containerIdProvider()
            )
        }
        CoordinatorDependencies.registerDependencies(this, named<InfoPath>())
    }
}
