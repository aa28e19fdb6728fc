/*
 * Registers the registration flow's router and account-restore navigation helper into a Koin
 * module, then adds the coordinator definitions under the RegPath type qualifier. The activity and
 * container id arrive as lambdas, so they are read only when a definition is first resolved, not
 * when inject runs.
 */
package ru.belnolor.registration.di.dependencies

import androidx.fragment.app.FragmentActivity
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.navigation.RegistrationRouter
import ru.belnolor.registration.navigation.RegistrationRouterImpl
import ru.belnolor.registration.navigation.account_restore.RestoreAccountNavigationHelper

internal object NavigationDependencies {

    fun inject(
        module: Module,
        activity: () -> FragmentActivity,
        containerId: () -> Int
    ) = with(module) {
        // Runs once, on first resolution. The activity and container id read at that moment stay
        // captured for the single's lifetime, and every starter and builder is resolved by type
        // from other modules.
        single<RegistrationRouter> {
            RegistrationRouterImpl(
                activity = activity(),
                containerId = containerId(),
                mainStarter = get(),
                denyStarter = get(),
                settingsStarter = get(),
                bankCardsStarter = get(),
                cameraStarter = get(),
                bonusStarter = get(),
                appRootStarter = get(),
                registrationReStarter = get(),
                storiesStarter = get(),
                logoutStarter = get(),
                agreementBuilder = get(),
                sberPayBuilder = get(),
                accountMergeStarter = get(),
                paymentMethodsRouter = get()
            )
        }
        // Reads the lambdas separately from the router, at its own first resolution.
        single<RestoreAccountNavigationHelper> {
            RestoreAccountNavigationHelper(
                activity = activity(),
                containerId = containerId(),
                mainStarter = get(),
                denyStarter = get(),
                agreementBuilder = get()
            )
        }
        // Uses the same qualifier as the coordinator lookup for RegistrationDocumentUploader in
        // DomainDependencies.
        CoordinatorDependencies.registerDependencies(module, TypeQualifier(RegPath::class))
    }

}
