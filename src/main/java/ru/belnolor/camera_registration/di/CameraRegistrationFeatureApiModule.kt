/*
 * Builds a Koin module holding one shared result state holder, exposed under two interfaces so
 * that the publisher and the observers of camera registration results all reach the same instance.
 */
package ru.belnolor.camera_registration.di

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.camera_registration.data.interactor.CameraRegistrationResultStateHolder
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultObserver
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultPublisher

object CameraRegistrationFeatureApiModule {
    fun createModule(): Module =
        module {
            registerStateHolder()
        }

    private fun Module.registerStateHolder() {
        // Binding both interfaces to this one singleton is what links them; separate singles would
        // leave published results in an instance that observers never read.
        single { createStateHolder() } binds arrayOf(
            CameraRegistrationResultPublisher::class,
            CameraRegistrationResultObserver::class
        )
    }

    private fun createStateHolder(): CameraRegistrationResultStateHolder =
        CameraRegistrationResultStateHolder()

}
