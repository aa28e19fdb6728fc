/*
 * Registers the forgotten camera's ViewModel as a BaseCameraViewModel factory. It is fed by the
 * start params passed at injection time and by the qualified uploader from
 * ForgottenCameraFeatureApiModule.
 */
package ru.belnolor.camera_forgotten.di

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.module
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera_forgotten.domain.entity.ForgottenCameraType
import ru.belnolor.camera_forgotten.navigation.ForgottenCameraStartParams
import ru.belnolor.camera_forgotten.presentation.ForgottenCameraViewModel
import ru.belnolor.camera_forgotten.presentation.mapper.ForgottenCameraUiDataMapper

object ForgottenCameraFeatureModule {

    fun createModule(): Module {

        fun Module.defineBaseViewModel() {

            fun Scope.createViewModel(params: ParametersHolder): BaseCameraViewModel {
                return ForgottenCameraViewModel(
                    savedStateHandle = get(),
                    startParams = params.component1<ForgottenCameraStartParams>(),
                    cameraUploader = get(TypeQualifier(ForgottenCameraType::class)),
                    watermarkMapper = get(),
                    photoSaver = get(),
                    uiDataMapper = ForgottenCameraUiDataMapper(resourceManager = get()),
                    toastManager = get(),
                    dispatchersProvider = get()
                )
            }

            // A new ViewModel is created on each resolution, with Koin's parameters passed
            // through.
            factory<BaseCameraViewModel> { createViewModel(it) }
        }

        return module { defineBaseViewModel() }
    }
}
