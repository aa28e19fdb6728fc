/*
 * Registers the settings router as a Koin singleton, then adds the coordinator definitions
 * qualified by SettingsPath and returns that definition. The router calls the activity and
 * container-id lambdas when it is first resolved, and takes its starters and feature routers from
 * the container.
 */
package ru.belnolor.settings.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.settings.navigation.SettingsPath
import ru.belnolor.settings.navigation.SettingsRouter
import ru.belnolor.settings.navigation.SettingsRouterImpl

internal object NavigationDependencies {

    fun registerSettingsRouter(
        module: Module,
        activity: () -> FragmentActivity,
        containerId: () -> Int,
    ): KoinDefinition<*> {
        // Because this is single, the router keeps the activity and container id it read on first
        // resolution, and later lookups reuse it.
        module.single<SettingsRouter> {
            SettingsRouterImpl(
                activity = activity(),
                containerId = containerId(),
                favoritesFromProfileStarter = get(),
                logoutFromSettingsStarter = get(),
                deleteAccountStarter = get(),
                insuranceFeatureRouter = get(),
                documentsFromSettingsBuilder = get(),
                emailConfirmationFromSettingsStarter = get(),
                paymentMethodsFeatureRouter = get(),
            )
        }
        // This SettingsPath qualifier must match the one SettingsViewModel uses to look up its
        // coordinator.
        return CoordinatorDependencies.registerDependencies(module, TypeQualifier(SettingsPath::class))
    }
}
