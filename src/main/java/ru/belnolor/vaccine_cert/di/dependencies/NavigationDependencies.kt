/*
 * Registers the vaccine certificate router as a singleton in a Koin module, then registers
 * coordinator dependencies under a type qualifier keyed by VaccineCertPath. The router is built
 * from a context supplier plus QR scanner and input field starters resolved from the same scope.
 */
package ru.belnolor.vaccine_cert.di.dependencies

import android.content.Context
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import ru.belnolor.core.di.CoordinatorDependencies
import ru.belnolor.vaccine_cert.navigation.VaccineCertPath
import ru.belnolor.vaccine_cert.navigation.VaccineCertRouter
import ru.belnolor.vaccine_cert.navigation.VaccineCertRouterImpl

internal object NavigationDependencies {

    fun Module.declareRouter(context: () -> Context): KoinDefinition<*> {
        // The context lambda is only invoked when Koin first creates this singleton, so the module
        // can be declared before a Context is available.
        single<VaccineCertRouter> { params -> createRouter(context, params) }
        // The router's own definition is not returned; the coordinator registration is.
        return CoordinatorDependencies.registerDependencies(
            this,
            TypeQualifier(VaccineCertPath::class),
        )
    }

    private fun Scope.createRouter(
        context: () -> Context,
        params: ParametersHolder,
    ): VaccineCertRouter {
        return VaccineCertRouterImpl(
            context = context(),
            qrScannerStarter = get(),
            inputFieldStarter = get(),
        )
    }
}
