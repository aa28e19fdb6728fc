/*
 * Declares the Koin bindings the camera feature exposes to other code: photo saving, photo
 * mapping, the prefs-backed cache, the result channel and camera availability. Most bindings are
 * factories, so a new object is built on each request, with constructor arguments resolved from
 * the container through get(). createModule wraps these bindings in a Module for loading.
 */
package ru.belnolor.camera.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.belnolor.camera.data.interactor.CameraPhotoSaverImpl
import ru.belnolor.camera.data.interactor.CameraResultInteractor
import ru.belnolor.camera.data.mapper.CameraPhotoMapperImpl
import ru.belnolor.camera.data.repo.CameraCacheRepoImpl
import ru.belnolor.camera.domain.interactor.CameraPhotoSaver
import ru.belnolor.camera.domain.interactor.CameraResultObserver
import ru.belnolor.camera.domain.interactor.CameraResultPublisher
import ru.belnolor.camera.domain.manager.CameraAvailabilityManager
import ru.belnolor.camera.domain.manager.CameraAvailabilityManagerImpl
import ru.belnolor.camera.domain.mapper.CameraPhotoMapper
import ru.belnolor.camera.domain.repo.CameraCacheRepo
import ru.belnolor.belnolor_core.domain.PrefsQualifiers

object CameraFeatureApiModule {

    private fun Module.declareBeans() {
        factory<CameraPhotoSaver> {
            CameraPhotoSaverImpl(
                context = get(),
                resourceManager = get()
            )
        }

        factory<CameraPhotoMapper> {
            CameraPhotoMapperImpl()
        }

        // The cache reads the SharedPreferences bound under PrefsQualifiers.camera, not an
        // unqualified instance.
        factory<CameraCacheRepo> {
            CameraCacheRepoImpl(
                prefs = get(PrefsQualifiers.camera),
                gson = get(),
                photoMapper = get()
            )
        }

        // There is one CameraResultInteractor, and both the publisher and the observer bindings
        // return that same single instance, so both sides share one object.
        single { CameraResultInteractor() }
        factory<CameraResultPublisher> { get<CameraResultInteractor>() }
        factory<CameraResultObserver> { get<CameraResultInteractor>() }

        factory<CameraAvailabilityManager> {
            CameraAvailabilityManagerImpl(
                appStateManager = get(),
                cameraManager = get(),
                dispatchersProvider = get()
            )
        }
    }

    fun createModule(): Module = module { declareBeans() }
}
