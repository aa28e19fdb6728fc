/*
 * Bundles the applicant, the app config and string lookup maps. countryStates maps each outer key
 * to an inner map. Every member defaults to null or an empty map.
 */
package ru.fendatia.cbr.internal.domain

import ru.fendatia.cbr.internal.core.data.model.AppConfig
import ru.fendatia.cbr.internal.core.data.model.ApplicantModel

internal data class ApplicantDataResources(
    val applicant: ApplicantModel? = null,
    val appConfig: AppConfig? = null,
    val genders: Map<String, String> = mapOf(),
    val countries: Map<String, String> = mapOf(),
    val countryStates: Map<String, Map<String, String>> = mapOf(),
)
