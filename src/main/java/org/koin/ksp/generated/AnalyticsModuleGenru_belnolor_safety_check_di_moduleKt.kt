/*
 * Builds the safety-check analytics Koin module. The AnalyticsModule extension delegates to
 * createSafetyCheckAnalyticsModule, which hands the new module to the private registration
 * function.
 */
package org.koin.ksp.generated

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.module

import ru.belnolor.safety_check.data.analytics.AnalyticsSender
import ru.belnolor.safety_check.data.analytics.SafetyCheckEvents
import ru.belnolor.safety_check.di.module.AnalyticsModule

/**
 * Koin module Module for AnalyticsModule
 */
fun AnalyticsModule.safetyCheckAnalyticsModuleOf(): Module = createSafetyCheckAnalyticsModule()
    
fun createSafetyCheckAnalyticsModule(): Module = module(createdAtStart=false) {
    registerSafetyCheckAnalyticsDefinitions(this)
}
    
private fun registerSafetyCheckAnalyticsDefinitions(module : Module) {
    val safetyCheckEventsDefinition: Definition<SafetyCheckEvents> = {
        SafetyCheckEvents()
    }
    module.single(definition = safetyCheckEventsDefinition)
    // Both AnalyticsSender arguments are resolved by type through get() when it is first created,
    // so a matching definition must exist in some loaded module.
    val analyticsSenderDefinition: Definition<AnalyticsSender> = {
        AnalyticsSender(get(),get())
    }
    module.single(definition = analyticsSenderDefinition)
}
