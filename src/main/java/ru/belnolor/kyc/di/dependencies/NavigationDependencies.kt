/*
 * Registers the KYC router and the coordinator definitions qualified by KycPath. It returns
 * whatever definition the coordinator registration yields.
 */
package ru.belnolor.kyc.di.dependencies

import androidx.fragment.app.Fragment
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.kyc.navigation.KycPath
import ru.belnolor.kyc.navigation.KycRouter
import ru.belnolor.kyc.navigation.KycRouterImpl
import ru.belnolor.kyc.navigation.starter.SupportFromKycStarter

object NavigationDependencies {

    fun Module.registerDefinitions(fragmentProvider: () -> Fragment): KoinDefinition<*> {
        single<KycRouter> {
            // Because the router is a single, fragmentProvider runs only once, when the router is
            // first resolved. It must return a usable fragment by then, and later fragments are
            // not picked up.
            KycRouterImpl(starter = get<SupportFromKycStarter>(), fragment = fragmentProvider())
        }
        return CoordinatorDependencies.registerDependencies(this, TypeQualifier(KycPath::class))
    }
}
