/*
 * Mutable per-screen state: gathered values keyed by action id, and each switch's current on/off
 * value.
 */
package ru.belnolor.vaccine_cert.presentation

import ru.belnolor.vaccine_cert.domain.entity.VaccineCertAction

internal data class VaccineCertViewPayload(
    val results: MutableMap<String, Any>,
    val switches: MutableMap<VaccineCertAction.Switch, Boolean>
)
