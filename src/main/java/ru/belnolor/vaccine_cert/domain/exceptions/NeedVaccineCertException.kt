/*
 * Carries a title, a list of actions and an optional error as a throwable, matching the fields of
 * VaccineCertStartParams.
 */
package ru.belnolor.vaccine_cert.domain.exceptions

import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction
import ru.belnolor.vaccine_cert.domain.entity.VaccineCertError

data class NeedVaccineCertException(
    val title: String,
    val actions: List<VaccineCertAction>,
    val error: VaccineCertError?,
) : Throwable()
