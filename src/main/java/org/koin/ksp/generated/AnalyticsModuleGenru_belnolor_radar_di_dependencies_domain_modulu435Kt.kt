/*
 * Builds the radar analytics Koin module. The AnalyticsModule extension delegates to
 * createRadarAnalyticsModule, which fills a fresh module through the private registration
 * function.
 */
package org.koin.ksp.generated

import org.koin.core.definition.Definition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

import ru.belnolor.radar.data.analytics.AnalyticSender
import ru.belnolor.radar.data.analytics.RadarEventsImpl
import ru.belnolor.radar.di.dependencies.domain.modulu435.AnalyticsModule
import ru.belnolor.radar.domain.analytics.RadarEvents

/**
 * Koin module Module for AnalyticsModule
 */
fun AnalyticsModule.radarAnalyticsModuleOf(): Module = createRadarAnalyticsModule()
    
fun createRadarAnalyticsModule(): Module = module(createdAtStart=false) {
    registerAnalyticsDefinitions(this)
}
    
private fun registerAnalyticsDefinitions(module : Module) {
    val radarEventsDefinition: Definition<RadarEventsImpl> = {
        RadarEventsImpl()
    }
    // This singleton is registered as RadarEventsImpl and, through bind, as RadarEvents, so both
    // types resolve to one instance.
    module.single(definition = radarEventsDefinition) bind RadarEvents::class
    // Its two arguments are resolved by type when it is first requested.
    val analyticSenderDefinition: Definition<AnalyticSender> = {
        AnalyticSender(get(),get())
    }
    module.single(definition = analyticSenderDefinition)
}
