package ru.belnolor.vaccine_cert.domain.entity

import java.io.Serializable

/**
 * Why the certificate was refused; shown above the actions.
 */
data class VaccineCertError(
    val title: String,
    val description: String,
    val buttonText: String,
) : Serializable
