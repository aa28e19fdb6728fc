/*
 * Combines the feature's three annotation-based Koin modules into one plain Koin module for the
 * app to load.
 */
package ru.belnolor.safety_check.di

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.ksp.generated.safetyCheckAnalyticsModuleOf
import org.koin.ksp.generated.safetyCheckDomainModuleOf
import org.koin.ksp.generated.safetyCheckKoinModule
import ru.belnolor.safety_check.di.module.AnalyticsModule
import ru.belnolor.safety_check.di.module.DomainModule
import ru.belnolor.safety_check.di.module.PresentationModule

object SafetyCheckFeatureApiModule {

    fun createModule(): Module {
        return module {
            // Each generated extension turns an annotated module class into its Koin definitions,
            // so leaving one out drops every bean that module supplies.
            includes(
                AnalyticsModule().safetyCheckAnalyticsModuleOf(),
                DomainModule().safetyCheckDomainModuleOf(),
                PresentationModule().safetyCheckKoinModule(),
            )
        }
    }
}
