/*
 * Pushes vaccine certificate results into a MutableSharedFlow that is made on first use. With no
 * replay and an extra buffer of Int.MAX_VALUE, tryEmit never fails for lack of room, and results
 * sent while nobody is collecting are dropped.
 */
package ru.belnolor.vaccine_cert.data.interactor

import kotlinx.coroutines.flow.MutableSharedFlow

import ru.belnolor.vaccine_cert.domain.entity.VaccineCertResult
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusObserver
import ru.belnolor.vaccine_cert.domain.interactor.VaccineCertStatusPublisher

class VaccineCertInteractor : VaccineCertStatusObserver, VaccineCertStatusPublisher {

    private val sharedFlow by lazy {
        MutableSharedFlow<VaccineCertResult>(
            extraBufferCapacity = Int.MAX_VALUE
        )
    }

    override fun publish(result: VaccineCertResult) {
        sharedFlow.tryEmit(result)
    }
}
