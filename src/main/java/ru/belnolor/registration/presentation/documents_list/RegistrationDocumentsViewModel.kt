/*
 * Drives the registration documents screen. onInit sends an analytics event, attaches the uploader
 * to viewModelScope, starts observing document statuses and triggers a load. Observed statuses are
 * mapped into list items in state, while the load only toggles the loading flag or emits a
 * retryable error. A document dialog, once accepted, starts an upload that either navigates on or
 * shows an error with a retry action.
 */
package ru.belnolor.registration.presentation.documents_list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationPhoto
import ru.belnolor.components.data.runIfAccept
import ru.belnolor.components.data.runIfRetry
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.SingleLiveEvent
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createLiveData
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentType
import ru.belnolor.registration.data.analytics.RegistrationAnalyticsSender
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.registration.presentation.documents.RegistrationDocumentUploader
import ru.belnolor.registration.presentation.documents_list.mapper.RegistrationDocumentsUiDataMapper
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.util.android.utils.recycler.ClickData
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

internal class RegistrationDocumentsViewModel(
    private val interactor: DocumentsRegistrationInteractor,
    private val uiDataMapper: RegistrationDocumentsUiDataMapper,
    private val coordinator: Coordinator<RegPath>,
    private val errorMapper: ErrorUiMapper,
    private val analyticsSender: RegistrationAnalyticsSender,
    private val documentUploader: RegistrationDocumentUploader,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner,
) : BaseViewModel(coroutineRunner) {

    private companion object {
        /**
         * Action string that the load error callback treats as a request to load again.
         */
        const val ACTION_RETRY = "retry"
    }

    /**
     * Seeded with an initial value so each state.value?.copy below has a value to copy rather than
     * leaving the update null.
     */
    val state: MutableLiveData<RegistrationDocumentsViewState> =
        createLiveData(RegistrationDocumentsViewState(false, emptyList()))

    val commands: SingleLiveEvent<RegistrationDocumentsViewCommand> = createEventLiveData()

    override fun onInit() {
        super.onInit()
        analyticsSender.sendDocumentsScreenEvent()
        documentUploader.attach(viewModelScope)
        // The item list comes only from this observer; loadDocuments just toggles the loading
        // flag.
        listenDocs()
        loadDocuments()
    }

    private fun listenDocs() {
        // flowOn puts the mapping on the default dispatcher while onEach sets the LiveData on
        // viewModelScope's main dispatcher; catch only logs, and after an error the flow ends, so
        // the list stops updating.
        interactor.observeStatus()
            .map { uiDataMapper.mapDocuments(it) }
            .flowOn(dispatchersProvider.default)
            .onEach { state.value = state.value?.copy(uiItems = it) }
            .catch { Timber.d(it) }
            .launchIn(viewModelScope)
    }

    private fun loadDocuments() {
        launchWithStrategy(
            viewModelScope,
            {
                // Set on the main thread before switching to the default dispatcher for the load.
                state.value = state.value?.copy(loading = true)
                withContext(dispatchersProvider.default) {
                    interactor.loadDocuments()
                }
                state.value = state.value?.copy(loading = false)
            },
            { e ->
                commands.value = RegistrationDocumentsViewCommand.ShowError(
                    errorMapper.toUiError(e, retryable = true)
                ) { action ->
                    when (action) {
                        // Retry re-enters loadDocuments, which emits a fresh error command if it
                        // fails again; any other action string ends at RegPath.Finish.
                        ACTION_RETRY -> loadDocuments()
                        else -> coordinator.navigate(RegPath.Finish)
                    }
                }
            }
        )
    }

    private fun onDocumentClick(document: Document, data: ClickData) =
        data.dataId.runIfAccept {
            // The upload starts only through runIfAccept's block on the clicked row's dataId.
            onDocumentAccepted(document)
        }

    private fun onDocumentAccepted(document: Document) {
        analyticsSender.sendDocumentEvent(document)
        // Analytics is sent once per accepted document; retries after an upload error call
        // uploadDocument directly and send no new event.
        uploadDocument(document)
    }

    private fun uploadDocument(document: Document) {
        // onError captures the same document so that a retry from the error dialog re-uploads it.
        documentUploader.startDocumentUpload(
            doc = document,
            onSuccess = { navigateAfterUpload(it) },
            onError = { e, photo -> onUploadError(document, e, photo) }
        )
    }

    /**
     * Moves on once no document is left to photograph; otherwise the user stays on this screen
     * with the next one still to upload.
     */
    private fun navigateAfterUpload(option: Option<*>) {
        // Only emptiness is checked; a non-empty Option's content is ignored and no navigation
        // happens.
        if (option.isEmpty()) {
            coordinator.navigate(RegPath.RegistrationPage(ProfileStatus.ACTIVATION_PENDING))
        }
    }

    private fun onUploadError(
        document: Document,
        e: Throwable,
        photo: CameraRegistrationPhoto?
    ) {
        // Unlike the load error, this dialog offers no navigation: the action goes to runIfRetry,
        // which is the only path that leads to a retry.
        commands.value = RegistrationDocumentsViewCommand.ShowError(
            errorMapper.toUiError(e, retryable = true)
        ) { action ->
            onUploadErrorAction(document, action)
        }
    }

    private fun onUploadErrorAction(document: Document, action: String) =
        action.runIfRetry {
            retryUpload(document)
        }

    private fun retryUpload(document: Document) {
        uploadDocument(document)
    }

    override fun onCleared() {
        super.onCleared()
        // Detached after super.onCleared(), pairing the attach in onInit.
        documentUploader.detach()
    }

    fun showDocumentDialog(type: DocumentType) {
        // getDocuments is read synchronously; the first document with a matching type is used, and
        // if none matches no command is emitted.
        interactor.getDocuments()
            .find { it.type == type }
            ?.let { document ->
                commands.value = RegistrationDocumentsViewCommand.ShowDialog(
                    uiDataMapper.buildErrorDialog(document),
                    clickAction = {
                        onDocumentClick(document, it)
                    },
                )
            }
    }
}
