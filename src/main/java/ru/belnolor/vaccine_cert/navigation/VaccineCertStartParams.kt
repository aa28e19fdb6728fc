/*
 * Holds the title, actions and optional error that the view model starts from. Being Serializable
 * also requires the action and error values to be serializable at runtime.
 */
package ru.belnolor.vaccine_cert.navigation

import java.io.Serializable
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertError

data class VaccineCertStartParams(
    val title: String,
    val actions: List<VaccineCertAction>,
    val error: VaccineCertError?,
) : Serializable
