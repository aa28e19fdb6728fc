/*
 * Registers the condition camera's presentation layer in a Koin module. Each request for a
 * BaseCameraViewModel builds a new ConditionCameraViewModel, with its collaborators resolved from
 * the container and its start parameters taken from the first injection parameter. The UI data
 * mapper and the dialog factory are registered alongside it.
 */
package ru.belnolor.camera_condition.di.dependencies

import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.TypeQualifier
import ru.belnolor.camera.navigation.CameraStartParams
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera_condition.domain.entity.ConditionCameraType
import ru.belnolor.camera_condition.navigation.ConditionCameraStartParams
import ru.belnolor.camera_condition.presentation.ConditionCameraDialogFactory
import ru.belnolor.camera_condition.presentation.ConditionCameraViewModel
import ru.belnolor.camera_condition.presentation.mapper.ConditionCameraUiDataMapper

object PresentationDependencies {

    fun inject(module: Module) = with(module) {
        factory<BaseCameraViewModel> { parameters ->
            val params = parameters.component1<CameraStartParams>()
            ConditionCameraViewModel(
                savedStateHandle = get(),
                startParams = params as ConditionCameraStartParams,
                imageValidator = get(),
                photoSaver = get(),
                uiDataMapper = get(),
                rentStopFlowDataPublisher = get(),
                dialogFactory = get(),
                cameraUploader = get(qualifier = TypeQualifier(ConditionCameraType::class)),
                watermarkMapper = get(),
                toastManager = get(),
                dispatchersProvider = get()
            )
        }
        // factoryOf builds a new instance on every request and resolves the constructor arguments
        // from the container.
        factoryOf(::ConditionCameraUiDataMapper)
        factoryOf(::ConditionCameraDialogFactory)
    }
}
