/*
 * Builds the Koin module for the main forgotten screen from the given start params. featureModule
 * delegates to declareFeatureDefinitions, which registers the Retrofit API as a single and the
 * view model as a factory. The view model's mappers, text area payload manager and interactor are
 * built inline for each new instance. Its runner, coordinator, picker, camera, error, toast and
 * send-result collaborators come from the graph.
 */
package ru.belnolor.forgotten.di

import org.koin.core.module.Module
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.module
import retrofit2.Retrofit
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoEraser
import ru.belnolor.camera_forgotten.domain.interactor.ForgottenCameraPhotoObserver
import ru.belnolor.components.images.ImagePickerListener
import ru.belnolor.components.presentation.action.CommonActionProcessor
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.navigation.FieldSerializer
import ru.belnolor.deli_compose.presentation.toast_notification.ToastManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaPayloadManager
import ru.belnolor.design_system.components.text_area.helper.TextAreaUiDataMapper
import ru.belnolor.forgotten.data.api.ForgottenApi
import ru.belnolor.forgotten.data.interactor.ForgottenInteractor
import ru.belnolor.forgotten.data.mapper.ForgottenDtoMapper
import ru.belnolor.forgotten.domain.interactor.ForgottenSendResultPublisher
import ru.belnolor.forgotten.navigation.ForgottenPath
import ru.belnolor.forgotten.navigation.ForgottenStartParams
import ru.belnolor.forgotten.presentation.ForgottenViewModel
import ru.belnolor.forgotten.presentation.mapper.ForgottenPayloadMapper
import ru.belnolor.forgotten.presentation.mapper.ForgottenUiDataMapper
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.DispatchersProvider
import ru.belnolor.util.domain.ResourceManager
import androidx.lifecycle.SavedStateHandle

object ForgottenFeatureModule {

    private fun declareFeatureDefinitions(
        params: ForgottenStartParams,
        module: Module,
    ) {
        with(module) {
            // As a single, one ForgottenApi proxy is created lazily from the graph's Retrofit on
            // first request and then reused.
            single<ForgottenApi> {
                get<Retrofit>().create(ForgottenApi::class.java)
            }
            // Every request yields a new view model, and all instances from this module receive
            // the same captured start params.
            factory<ForgottenViewModel> {
                // SavedStateHandle is resolved from the graph, so this factory works only where
                // Koin can supply one. The interactor wraps the single ForgottenApi declared
                // above. The coordinator is fetched under the ForgottenPath type qualifier used by
                // ForgottenRootFeatureModule.
                ForgottenViewModel(
                    runner = get<CoroutineRunner>(),
                    startParams = params,
                    payloadMapper = ForgottenPayloadMapper(
                        dtoMapper = ForgottenDtoMapper(),
                        fieldSerializer = get<FieldSerializer>(),
                    ),
                    uiDataMapper = ForgottenUiDataMapper(
                        resourceManager = get<ResourceManager>(),
                        textAreaUiDataMapper = get<TextAreaUiDataMapper>(),
                    ),
                    textAreaPayloadManager = TextAreaPayloadManager(savedStateHandle = get<SavedStateHandle>()),
                    coordinator = get<Coordinator<ForgottenPath>>(TypeQualifier(ForgottenPath::class)),
                    pickerInteractor = get<PickerInteractor>(),
                    imagePickerListener = get<ImagePickerListener>(),
                    cameraPhotoObserver = get<ForgottenCameraPhotoObserver>(),
                    cameraPhotoEraser = get<ForgottenCameraPhotoEraser>(),
                    interactor = ForgottenInteractor(get<ForgottenApi>()),
                    dispatchersProvider = get<DispatchersProvider>(),
                    errorUiMapper = get<ErrorUiMapper>(),
                    sendResultPublisher = get<ForgottenSendResultPublisher>(),
                    actionProcessor = get<CommonActionProcessor>(),
                    toastManager = get<ToastManager>(),
                )
            }
        }
    }

    /**
     * Params are fixed when the module is built, so a different start needs a module from another
     * call.
     */
    fun featureModule(params: ForgottenStartParams) = module {
        declareFeatureDefinitions(params, this)
    }
}
