package ru.belnolor.belnolor_core.domain

import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named as b

/**
 * Koin string qualifiers naming each preferences store; the private one is reachable only
 * through the all list.
 */
object PrefsQualifiers {
    val faqCache: StringQualifier = b("faq_cache")
    private val inspectionCollector: StringQualifier = b("inspection_collector")
    val review: StringQualifier = b("review")
    val appPrimary: StringQualifier = b("app_primary")
    val language: StringQualifier = b("language")
    val camera: StringQualifier = b("camera")
    val demoModules: StringQualifier = b("demo_modules")
    val userFilters: StringQualifier = b("user_filters")
    val featureToggle: StringQualifier = b("feature_toggle")
    val userData: StringQualifier = b("user_data")
    val rentData: StringQualifier = b("rent_data")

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
