/*
 * Registers the registration flow's presentation layer (screen view models, their UI mappers and
 * the restore-account UI handlers) in a Koin module. inject is the only entry point, and each
 * private extension adds one definition to the module it is called on. View models and handlers
 * are factories, so every resolution builds a fresh instance, while the two restore-account UI
 * mappers are singles shared by every handler that asks for them. Dependencies are looked up with
 * get() only when an instance is requested, so the call order in inject does not have to follow
 * the dependency graph.
 */
package ru.belnolor.registration.di.dependencies

import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import ru.belnolor.registration.data.analytics.ActivationPendingEventsImpl
import ru.belnolor.registration.data.analytics.FormEventsImpl
import ru.belnolor.registration.data.interactor.DocumentsStatusVerifier
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.navigation.account_restore.ConfirmationScreenData
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationUiHandler
import ru.belnolor.registration.presentation.account_restore.confirmation.RestoreAccountConfirmationViewModel
import ru.belnolor.registration.presentation.account_restore.confirmation.mapper.RestoreAccountConfirmationUiMapper
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentUiHandler
import ru.belnolor.registration.presentation.account_restore.document.RestoreAccountDocumentViewModel
import ru.belnolor.registration.presentation.account_restore.document.mapper.RestoreAccountDocumentUiMapper
import ru.belnolor.registration.presentation.activation_pending.new_.ActivationPendingViewModel
import ru.belnolor.registration.presentation.citizenship.CitizenshipChoiceViewModel
import ru.belnolor.registration.presentation.deny.DenyViewModel
import ru.belnolor.registration.presentation.documents.DocumentsViewModel
import ru.belnolor.registration.presentation.documents_list.RegistrationDocumentsViewModel
import ru.belnolor.registration.presentation.documents_list.mapper.RegistrationDocumentsUiDataMapper
import ru.belnolor.registration.presentation.form.FormViewModel
import ru.belnolor.registration.presentation.form.mapper.FormUiDataMapper
import ru.belnolor.registration.presentation.suspend.SuspendViewModel

object PresentationDependencies {

    /**
     * Must be called with the module that should own these definitions. The returned definition is
     * simply whatever the last registration call produced, because each helper returns the result
     * of factory or single.
     */
    fun inject(module: Module): KoinDefinition<RestoreAccountConfirmationUiHandler> {
        // Registration order here has no effect on resolution: a view model's get() calls run when
        // it is created, after every definition in this method has been added.
        module.createCitizenshipChoiceViewModel()
        module.createDenyViewModel()
        module.createDocumentsViewModel()
        module.createRegistrationDocumentsViewModel()
        module.createFormViewModel()
        module.createActivationPendingViewModel()
        module.createSuspendViewModel()
        module.createRestoreAccountDocumentViewModel()
        module.createRestoreAccountConfirmationViewModel()

        module.createNewActivationPendingUiDataMapper()
        module.createFormUiDataMapper()
        module.createRestoreAccountDocumentUiMapper()
        module.createRestoreAccountConfirmationUiMapper()

        module.createRestoreAccountDocumentUiHandler()
        // Kept last because its definition becomes the return value of inject.
        return module.createRestoreAccountConfirmationUiHandler()
    }

    /**
     * The activation pending screen's mapper (the old package's copy, with its old view model, is
     * another version and stays out of the build).
     */
    private fun Module.createNewActivationPendingUiDataMapper(
    ) = factory {
        // Written with its full package name, so the class used is the one in
        // activation_pending.mapper.new_ and not a same-named class from an imported package.
        ru.belnolor.registration.presentation.activation_pending.mapper.new_.ActivationPendingUiDataMapper()
    }

    private fun Module.createActivationPendingViewModel(
    ) = factory {
        // The uiDataMapper, like every other get() argument, is resolved by the declared type of
        // its parameter.
        ActivationPendingViewModel(
            runner = get(),
            uiDataMapper = get(),
            coordinator = get(named<RegPath>()),
            errorUiMapper = get(),
            getProfileInteractor = get(),
            resourceManager = get(),
            dispatchersProvider = get(),
            commonActionProcessor = get(),
            verificationRepo = get(),
            storiesInteractor = get(),
            analytics = get(),
            activationPendingEvents = ActivationPendingEventsImpl()
        )
    }

    private fun Module.createSuspendViewModel(
    ) = factory {
        SuspendViewModel(
            runner = get(),
            dispatchers = get(),
            profileInteractor = get(),
            buttonBlockMapper = get(),
            logoutInteractor = get(),
            coordinator = get(named<RegPath>()),
            errorMapper = get(),
            restoreProfileInteractor = get(),
            actionProcessor = get()
        )
    }

    private fun Module.createFormViewModel(
    ) = factory {
        FormViewModel(
            interactor = get(),
            coordinator = get(named<RegPath>()),
            analytics = get(),
            formEvents = FormEventsImpl(),
            citizenshipObserver = get(),
            citizenshipPublisher = get(),
            errorUiMapper = get(),
            resourceManager = get(),
            coroutineRunner = get(),
            dispatchers = get(),
            storiesInteractor = get(),
            apiUrlProvider = get(),
            formUiDataMapper = get()
        )
    }

    private fun Module.createRegistrationDocumentsViewModel(
    ) = factory {
        RegistrationDocumentsViewModel(
            interactor = get(),
            uiDataMapper = RegistrationDocumentsUiDataMapper(get(), get()),
            coordinator = get(named<RegPath>()),
            errorMapper = get(),
            analyticsSender = get(),
            documentUploader = get(),
            dispatchersProvider = get(),
            coroutineRunner = get()
        )
    }

    private fun Module.createDocumentsViewModel(
    ) = factory {
        DocumentsViewModel(
            documentsRegistrationInteractor = get(),
            documentsStatusVerifier = DocumentsStatusVerifier(),
            errorMapper = get(),
            coordinator = get(named<RegPath>()),
            documentsUploader = get(),
            analytics = get(),
            events = get(),
            dispatchersProvider = get(),
            coroutineRunner = get(),
        )
    }

    private fun Module.createFormUiDataMapper(
    ) = factory {
        // Factory, so each FormViewModel resolution gets its own mapper.
        FormUiDataMapper(resourceManager = get())
    }

    private fun Module.createCitizenshipChoiceViewModel(
    ) = factory {
        CitizenshipChoiceViewModel(
            coroutineRunner = get(),
            selectCitizenshipObserver = get(),
            selectCitizenshipPublisher = get(),
            coordinator = get(named<RegPath>()),
            actionProcessor = get(),
            resourceManager = get()
        )
    }

    private fun Module.createDenyViewModel(
    ) = factory {
        DenyViewModel(
            profileInteractor = get(),
            resourceManager = get(),
            coordinator = get(named<RegPath>()),
            coroutineRunner = get()
        )
    }

    private fun Module.createRestoreAccountDocumentViewModel(
    ) = factory {
        RestoreAccountDocumentViewModel(
            uiHandler = get(),
            interactor = get(),
            dispatchersProvider = get(),
            coroutineRunner = get()
        )
    }

    private fun Module.createRestoreAccountDocumentUiMapper(
    ) = single {
        RestoreAccountDocumentUiMapper(
            resourceManager = get()
        )
    }

    private fun Module.createRestoreAccountDocumentUiHandler(
    ) = factory {
        RestoreAccountDocumentUiHandler(
            errorMapper = get(),
            mapper = get()
        )
    }

    private fun Module.createRestoreAccountConfirmationViewModel(
    ) = factory { params ->
        RestoreAccountConfirmationViewModel(
            screenData = params.get<ConfirmationScreenData>(),
            uiHandler = get(),
            interactor = get(),
            dispatchers = get(),
            coroutineRunner = get(),
        )
    }

    private fun Module.createRestoreAccountConfirmationUiMapper(
    ) = single {
        RestoreAccountConfirmationUiMapper(
            resourceManager = get()
        )
    }

    private fun Module.createRestoreAccountConfirmationUiHandler(
    ) = factory {
        RestoreAccountConfirmationUiHandler(
            errorMapper = get(),
            uiMapper = get(),
            toastActionStatePublisher = get()
        )
    }
}
