/*
 * Runs the document step of registration. On init it gives the uploader the view model scope and
 * loads the documents: it submits them, asks the verifier for their status, then navigates or
 * starts an upload. Each successful upload returns the next document or nothing, so uploads chain
 * one by one until none remain, and then the activation-pending page opens. Failures emit
 * ShowError, where "retry" either reloads everything or retries one photo, and any other action
 * finishes the flow. The uploader is detached when the view model is cleared.
 */
package ru.belnolor.registration.presentation.documents

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.withContext
import ru.belnolor.analytics.Analytics
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationPhoto
import ru.belnolor.components.presentation.mapper.ErrorUiMapper
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createEventLiveData
import ru.belnolor.core.viewmodel.extensions.createOnActiveLiveData
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.documents_registration_api.entity.DocumentsStatus
import ru.belnolor.registration.data.interactor.DocumentsStatusVerifier
import ru.belnolor.registration.domain.analytics.DocumentsEvents
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.settings.domain.entity.ProfileStatus
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider

internal class DocumentsViewModel(
    private val documentsRegistrationInteractor: DocumentsRegistrationInteractor,
    private val documentsStatusVerifier: DocumentsStatusVerifier,
    private val errorMapper: ErrorUiMapper,
    private val coordinator: Coordinator<RegPath>,
    private val documentsUploader: RegistrationDocumentUploader,
    private val analytics: Analytics,
    private val events: DocumentsEvents,
    private val dispatchersProvider: DispatchersProvider,
    coroutineRunner: CoroutineRunner
) : BaseViewModel(coroutineRunner) {

    /**
     * The state starts as loading so progress shows before the first result.
     */
    val stateLiveData = createOnActiveLiveData(DocumentsViewState(loading = true))
    val eventLiveData = createEventLiveData<DocumentsViewCommand>()

    override fun onInit() {
        super.onInit()

        // loadDocuments can reach startDocumentUpload, so the uploader must have the scope before
        // the load starts.
        documentsUploader.attach(viewModelScope)

        loadDocuments()
    }

    override fun onCleared() {
        super.onCleared()

        documentsUploader.detach()
    }

    private fun navigateFinish() {
        coordinator.navigate(RegPath.Finish)
    }

    private fun showActivationPending() {
        analytics.track(events.documentsRejected())
        coordinator.navigate(RegPath.RegistrationPage(ProfileStatus.ACTIVATION_PENDING))
    }

    private fun loadDocuments() {
        viewModelScope.launchWithStrategy({
            // Loading is set again on every run, including retries after an error.
            stateLiveData.value = stateLiveData.value?.withLoading(true)

            // Submission runs on the default dispatcher; status handling and navigation continue
            // in the launching context.
            val actualDocuments = withContext(dispatchersProvider.default) {
                documentsRegistrationInteractor.submitDocuments()
            }

            val status = documentsStatusVerifier.determineStatus(actualDocuments)

            when (status) {
                is DocumentsStatus.HasRejected -> {
                    // Rejected documents send the user back to the registration page with
                    // NEED_RELOAD_PHOTOS status.
                    coordinator.navigate(RegPath.RegistrationPage(ProfileStatus.NEED_RELOAD_PHOTOS))
                }

                is DocumentsStatus.ReadyForUpload -> {
                    uploadDocument(status.doc)
                }

                is DocumentsStatus.AllInReview -> {
                    showActivationPending()
                }
            }
        }, {
            // The failure is mapped as retryable, so the error shows an action whose string the
            // callback below checks.
            eventLiveData.value = DocumentsViewCommand.ShowError(
                uiError = errorMapper.toUiError(it, retryable = true),
                onActionClick = {
                    // "retry" action reloads, any other action closes the flow
                    if (it == "retry") {
                        loadDocuments()
                    } else {
                        navigateFinish()
                    }
                }
            )
        })
    }

    private fun uploadDocument(doc: Document) {
        stateLiveData.value = stateLiveData.value?.withLoading(true)

        // onSuccess carries the next document to upload, if any. onRestartFlow starts again from
        // submission, and onCancel leaves the flow.
        documentsUploader.startDocumentUpload(
            doc = doc,
            onSuccess = { handleDocumentOption(it) },
            onError = { error, photo -> handleUploadError(error, photo) },
            onCancel = { navigateFinish() },
            onRestartFlow = { loadDocuments() }
        )
    }

    private fun handleDocumentOption(option: Option<Document?>) {
        // For example, an Option holding document B starts B's upload, while an Option holding
        // null ends the chain on the activation-pending page.
        option.value?.let {
            uploadDocument(it)
        } ?: showActivationPending()
    }

    private fun handleUploadError(error: Throwable, photo: CameraRegistrationPhoto) {
        // Loading is cleared so progress stops while the error is on screen.
        stateLiveData.value = stateLiveData.value?.withLoading(false)

        eventLiveData.value = DocumentsViewCommand.ShowError(
            uiError = errorMapper.toUiError(error, retryable = true),
            onActionClick = {
                handleUploadErrorAction(photo, it)
            }
        )
    }

    private fun handleUploadErrorAction(
        photo: CameraRegistrationPhoto,
        it: String
    ) {
        // "retry" re-sends only this photo through the uploader instead of rerunning the whole
        // load.
        if (it == "retry") {
            documentsUploader.retryUpload(photo, viewModelScope)
        } else {
            navigateFinish()
        }
    }
}
