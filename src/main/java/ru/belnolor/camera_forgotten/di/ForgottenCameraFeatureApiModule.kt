/*
 * Builds the Koin module for the forgotten camera. A TypeQualifier on ForgottenCameraType keeps
 * this feature's uploader, photos worker and PhotoStateManager apart from other bindings of the
 * same types. One state holder serves as both publisher and observer, so the photos the worker
 * publishes are what the eraser later reads. The uploader is a single, built from freshly created
 * qualified worker and state-manager instances.
 */
package ru.belnolor.camera_forgotten.di

import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.binds
import org.koin.dsl.module
import ru.belnolor.camera.data.interactor.CameraUploaderImpl
import ru.belnolor.camera.data.interactor.PhotoStateManager
import ru.belnolor.camera.domain.interactor.CameraPhotosWorker
import ru.belnolor.camera.domain.interactor.CameraUploader
import ru.belnolor.camera_forgotten.data.interactor.ForgottenCameraPhotoEraserImpl
import ru.belnolor.camera_forgotten.data.interactor.ForgottenCameraPhotoStateHolder
import ru.belnolor.camera_forgotten.data.interactor.ForgottenCameraPhotosWorker
import ru.belnolor.camera_forgotten.domain.entity.ForgottenCameraType
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoPublisher
import ru.belnolor.camera_forgotten.navigation.CameraActivityStarter
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraActivityStarter

object ForgottenCameraFeatureApiModule {

    fun createModule(): Module {

        // Every qualified get below, and the view-model module, must use this same qualifier, or
        // Koin resolves a different binding or none.
        val qualifier = TypeQualifier(ForgottenCameraType::class)

        fun Module.defineBindings() {

            fun Scope.createStateHolder(): ForgottenCameraPhotoStateHolder {
                return ForgottenCameraPhotoStateHolder(MutableStateFlow(listOf()))
            }

            fun Scope.createEraser(): ForgottenCameraPhotoEraser {
                return ForgottenCameraPhotoEraserImpl(
                    photoObserver = get(),
                    uploader = get(qualifier)
                )
            }

            fun Scope.createUploader(): CameraUploader {
                return CameraUploaderImpl(
                    context = get(),
                    photosWorker = get(qualifier),
                    stateManager = get(qualifier),
                    coroutineRunner = get(),
                )
            }

            fun Scope.createPhotosWorker(): CameraPhotosWorker {
                // The publisher is unqualified, so this is again the shared state holder.
                return ForgottenCameraPhotosWorker(publisher = get())
            }

            fun Scope.createPhotoStateManager(): PhotoStateManager {
                return PhotoStateManager(
                    cacheRepo = get(),
                    photosWorker = get(qualifier)
                )
            }

            fun Scope.createActivityStarter(): ForgottenCameraActivityStarter {
                return CameraActivityStarter()
            }

            single {
                createStateHolder()
            }.binds(arrayOf(ForgottenCameraPhotoPublisher::class, ForgottenCameraPhotoObserver::class))

            single { createEraser() }

            single(qualifier) { createUploader() }

            // A factory creates a new instance on every resolution, unlike the single uploader.
            factory(qualifier) { createPhotosWorker() }

            factory(qualifier) { createPhotoStateManager() }

            single { createActivityStarter() }
        }

        return module { defineBindings() }
    }
}
