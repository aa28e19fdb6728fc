/*
 * Builds a Koin module that wires the camera upload pipeline for the condition camera. All three
 * singletons share one qualifier, so CameraUploaderImpl and PhotoStateManager each resolve the
 * condition-specific CameraPhotosWorker rather than an unqualified one. Because singletons are
 * created on first request, the order of the declarations does not matter.
 */
package ru.belnolor.camera_condition.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import ru.belnolor.camera.data.interactor.CameraUploaderImpl
import ru.belnolor.camera.data.interactor.PhotoStateManager
import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_condition.data.CarConditionCameraPhotosWorker
import ru.belnolor.camera_condition.domain.entity.ConditionCameraType

object CameraConditionFeatureApiModule {

    fun createModule(): Module {
        // All definitions are registered under the condition camera type qualifier
        val qualifier = TypeQualifier(ConditionCameraType::class)
        return module {
            // The unqualified get() calls for context, coroutineRunner, cacheRepo, the interactor
            // and the publisher must be satisfied by other modules loaded into the same Koin
            // instance.
            single<CameraUploader>(qualifier) {
                CameraUploaderImpl(
                    context = get(),
                    photosWorker = get(qualifier),
                    stateManager = get(qualifier),
                    coroutineRunner = get(),
                )
            }

            single(qualifier) {
                PhotoStateManager(
                    cacheRepo = get(),
                    photosWorker = get(qualifier),
                )
            }

            single<CameraPhotosWorker>(qualifier) {
                CarConditionCameraPhotosWorker(
                    carConditionInteractor = get(),
                    carConditionPhotoPublisher = get(),
                )
            }
        }
    }
}
