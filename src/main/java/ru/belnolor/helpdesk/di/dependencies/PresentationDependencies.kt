/*
 * Registers the two helpdesk screen view models in Koin. The categories view model takes nearly
 * everything from the graph. The write view model also needs a HelpdeskWriteStartParams value,
 * which the caller supplies when it requests the view model. Both fetch their coordinator with the
 * named<HelpdeskPath>() qualifier, which matches the coordinator registered in
 * NavigationDependencies. UI data mappers are built inline, so each view model owns its own mapper
 * instances rather than sharing them through the graph.
 */
package ru.belnolor.helpdesk.di.dependencies

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import ru.belnolor.helpdesk.navigation.HelpdeskPath
import ru.belnolor.helpdesk.presentation.categories.HelpdeskCategoriesViewModel
import ru.belnolor.helpdesk.presentation.categories.mapper.HelpdeskCategoriesUiDataMapper
import ru.belnolor.helpdesk.presentation.write.HelpdeskWriteViewModel
import ru.belnolor.helpdesk.presentation.write.mapper.HelpdeskWriteAttachmentsUiDataMapper
import ru.belnolor.helpdesk.presentation.write.mapper.HelpdeskWriteUiDataMapper
import ru.belnolor.helpdesk_api.navigation.params.HelpdeskWriteStartParams

internal object PresentationDependencies {

    fun Module.register(): KoinDefinition<HelpdeskWriteViewModel> {
        viewModel { createCategoriesViewModel() }
        // The lambda destructures the injection parameters. The caller must pass a
        // HelpdeskWriteStartParams, for example through parametersOf, or Koin cannot build this
        // view model.
        return viewModel { (writeStartParams: HelpdeskWriteStartParams) ->
            createWriteViewModel(writeStartParams)
        }
    }

    /**
     * The categories view model needs no caller input. Every dependency except the UI mapper is
     * resolved from the current scope.
     */
    private fun Scope.createCategoriesViewModel(): HelpdeskCategoriesViewModel {
        return HelpdeskCategoriesViewModel(
            helpdeskInteractor = get(),
            uiItemsMapper = HelpdeskCategoriesUiDataMapper(
                resourceManager = get(),
                spannableBuilder = get(),
            ),
            coordinator = get(named<HelpdeskPath>()),
            errorMapper = get(),
            navigationMapper = get(),
            analytics = get(),
            helpdeskEvents = get(),
            dispatchersProvider = get(),
            coroutineRunner = get(),
        )
    }

    /**
     * The start params are handed straight to the view model as params and are not stored in Koin.
     */
    private fun Scope.createWriteViewModel(
        writeStartParams: HelpdeskWriteStartParams,
    ): HelpdeskWriteViewModel {
        // Apart from the params and the two mappers built inline, each argument is resolved from
        // the graph. Each must have a matching definition, or creation fails.
        return HelpdeskWriteViewModel(
            savedStateHandle = get(),
            params = writeStartParams,
            errorMapper = get(),
            coordinator = get(named<HelpdeskPath>()),
            pickerInteractor = get(),
            imagePickerListener = get(),
            navigationMapper = get(),
            attachmentsUiDataMapper = HelpdeskWriteAttachmentsUiDataMapper(
                resourceManager = get(),
            ),
            helpdeskInteractor = get(),
            analytics = get(),
            helpdeskEvents = get(),
            uiDataMapper = HelpdeskWriteUiDataMapper(
                resourceManager = get(),
            ),
            collectedDataPublisher = get(),
            cameraPhotoObserver = get(),
            cameraPhotoEraser = get(),
            dispatchersProvider = get(),
            coroutineRunner = get(),
        )
    }
}
