package ru.belnolor.vaccine_cert.domain.entity

import java.io.Serializable

/**
 * One way to give the certificate: accept a document by its link, scan its QR code or type it in.
 */
sealed class VaccineCertAction(
    open val id: String,
    open val title: String,
) : Serializable {

    data class Switch(
        override val id: String,
        override val title: String,
        val link: String,
        val isRequired: Boolean,
        val defaultValue: Boolean = false,
    ) : VaccineCertAction(id, title)

    data class Scan(
        override val id: String,
        override val title: String,
        val subtitle: String,
    ) : VaccineCertAction(id, title)

    data class Input(
        override val id: String,
        override val title: String,
        val subtitle: String,
        val positiveButton: String,
        val inputData: String,
    ) : VaccineCertAction(id, title)
}
