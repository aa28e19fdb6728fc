package ru.belnolor.vaccine_cert.domain.entity

/**
 * What the user gave, by action id: the scanned or typed text, or a switch's state.
 */
data class VaccineCertResult(
    val results: Map<String, Any>,
)
