package ru.belnolor.belnolor_core.domain

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named

/**
 * Koin string qualifiers naming each preferences store; the private one is reachable only
 * through the all list.
 */
object PrefsQualifiers {
    val faqCache: StringQualifier = named("faq_cache")
    private val inspectionCollector: StringQualifier = named("inspection_collector")
    val review: StringQualifier = named("review")
    val appPrimary: StringQualifier = named("app_primary")
    val language: StringQualifier = named("language")
    val camera: StringQualifier = named("camera")
    val demoModules: StringQualifier = named("demo_modules")
    val userFilters: StringQualifier = named("user_filters")
    val featureToggle: StringQualifier = named("feature_toggle")
    val userData: StringQualifier = named("user_data")
    val rentData: StringQualifier = named("rent_data")

    // The language qualifier is not part of this list
    val all: List<StringQualifier>
        get() = listOf(
            faqCache,
            inspectionCollector,
            review,
            appPrimary,
            camera,
            demoModules,
            userFilters,
            featureToggle,
            userData,
            rentData
        )
}
