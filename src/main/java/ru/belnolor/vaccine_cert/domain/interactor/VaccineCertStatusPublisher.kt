/*
 * Declares one method that takes a VaccineCertResult for publishing.
 */
package ru.belnolor.vaccine_cert.domain.interactor

import ru.belnolor.vaccine_cert.domain.entity.VaccineCertResult

interface VaccineCertStatusPublisher {

    fun publish(vaccineCertResult: VaccineCertResult)
}
