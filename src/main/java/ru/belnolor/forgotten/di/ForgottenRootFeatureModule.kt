/*
 * Builds the Koin module that provides the feature's router and coordinator dependencies.
 * rootFeatureModule hands a host supplier to declareRouterDefinition, which registers
 * ForgottenRouterImpl as a single combining that host with the picker and camera starters.
 */
package ru.belnolor.forgotten.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.core.ui.FragmentHost
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenRouter
import ru.belnolor.forgotten.navigation.ForgottenRouterImpl
import ru.belnolor.forgotten.navigation.starter.ForgottenCameraStarter
import ru.belnolor.forgotten.navigation.starter.PickerFromForgottenStarter

object ForgottenRootFeatureModule {

    private fun declareRouterDefinition(
        getHost: () -> FragmentHost,
        module: Module,
    ) {
        with(module) {
            // getHost runs once, when the single is first created, so the router keeps the host it
            // got at that moment.
            single<ForgottenRouter> {
                ForgottenRouterImpl(
                    host = getHost(),
                    pickerStarter = get<PickerFromForgottenStarter>(),
                    cameraStarter = get<ForgottenCameraStarter>(),
                )
            }

            // This is the ForgottenPath qualifier under which the view model factories look up
            // their coordinator.
            CoordinatorDependencies.registerDependencies(this, TypeQualifier(ForgottenPath::class))
        }
    }

    fun rootFeatureModule(getHost: () -> FragmentHost) = module {
        declareRouterDefinition(getHost, this)
    }
}
