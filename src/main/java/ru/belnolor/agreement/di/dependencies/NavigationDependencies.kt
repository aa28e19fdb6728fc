/*
 * Registers the agreement router as a Koin singleton, then passes the module to
 * CoordinatorDependencies under an AgreementPath type qualifier and returns the definition that
 * call produces.
 */
package ru.belnolor.agreement.di.dependencies

import android.app.Activity
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.agreement.navigation.AgreementPath
import ru.belnolor.agreement.navigation.AgreementRouter
import ru.belnolor.agreement.navigation.AgreementRouterImpl
import ru.belnolor.core.di.CoordinatorDependencies

internal object NavigationDependencies {

    /**
     * The Activity is given as a lambda, so it is read only when the singleton is first created,
     * not when the module is declared.
     */
    fun Module.declareRouter(activity: () -> Activity): KoinDefinition<*> {
        single<AgreementRouter> {
            AgreementRouterImpl(
                activity = activity(),
                registrationStarter = get(),
                mainStarter = get(),
                denyStarter = get(),
                accountMergeFromAgreementStarter = get()
            )
        }

        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(AgreementPath::class))
    }
}
