/*
 * Builds a Koin module that supplies the helpdesk camera screen's view model under the
 * BaseCameraViewModel type. Its uploader is fetched with the HelpdeskCameraType qualifier, so the
 * qualified uploader from the API module must also be loaded.
 */
package ru.belnolor.camera_helpdesk.di

import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import org.koin.dsl.module
import ru.belnolor.camera.presentation.BaseCameraViewModel
import ru.belnolor.camera_helpdesk.domain.entity.HelpdeskCameraType
import ru.belnolor.camera_helpdesk.navigation.HelpdeskCameraStartParams
import ru.belnolor.camera_helpdesk.presentation.HelpdeskCameraViewModel
import ru.belnolor.camera_helpdesk.presentation.mapper.HelpdeskUiDataMapper

internal object HelpdeskCameraFeatureModule {

    private fun Module.registerDefinitions() {
        // Each request builds a new view model, and the caller must pass a
        // HelpdeskCameraStartParams as the first parameter.
        factory<BaseCameraViewModel> { (startParams: HelpdeskCameraStartParams) ->
            HelpdeskCameraViewModel(
                savedStateHandle = get(),
                params = startParams,
                cameraUploader = get(
                    qualifier = qualifier<HelpdeskCameraType>(),
                ),
                watermarkMapper = get(),
                photoSaver = get(),
                uiDataMapper = HelpdeskUiDataMapper(resourceManager = get()),
                toastManager = get(),
                dispatchersProvider = get(),
            )
        }
    }

    fun createModule(): Module {
        return module {
            registerDefinitions()
        }
    }
}
