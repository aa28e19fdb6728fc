/*
 * Builds a Koin module that holds one VaccineCertInteractor and offers it as both the observer and
 * the publisher. Both factories resolve that single instance, so both sides share one flow.
 */
package ru.belnolor.vaccine_cert.di

import org.koin.dsl.module

import ru.belnolor.vaccine_cert.data.interactor.VaccineCertInteractor
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusObserver
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusPublisher

object VaccineCertFeatureApiModule {

    fun createModule() = module {
        single { VaccineCertInteractor() }
        factory<VaccineCertStatusObserver> { get<VaccineCertInteractor>() }
        factory<VaccineCertStatusPublisher> { get<VaccineCertInteractor>() }
    }
}
