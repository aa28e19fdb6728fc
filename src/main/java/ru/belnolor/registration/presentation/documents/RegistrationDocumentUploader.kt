/*
 * Opens the camera screen for one document and then reacts to the camera's results. On a
 * successful capture it sends a KYC analytics event, deletes the photo file and reports the next
 * document still to be captured; cancel and restart results go to the stored callbacks.
 * startDocumentUpload stores the document id and callbacks that later results use, attach
 * subscribes in a given scope, and detach cancels both jobs. retryUpload uploads a photo off the
 * caller's thread and passes any failure with the photo to onError.
 */
package ru.belnolor.registration.presentation.documents

import java.io.File
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationPhoto
import ru.belnolor.camera_registration.domain.entity.CameraRegistrationResult
import ru.belnolor.camera_registration.domain.interactor.CameraRegistrationResultObserver
import ru.belnolor.core.navigation.Coordinator
import ru.belnolor.registration.navigation.RegPath
import ru.belnolor.documents_registration_api.DocumentsRegistrationInteractor
import ru.belnolor.documents_registration_api.entity.Document
import ru.belnolor.registration.data.analytics.RegistrationAnalyticsSender
import ru.belnolor.registration.navigation.NavigationMapper
import ru.belnolor.util.coroutine.launchWithStrategy
import ru.belnolor.util.data.Option
import ru.belnolor.util.domain.DispatchersProvider
import timber.log.Timber

/**
 * Отвечает за:
 *
 * * Навигация к нужному экрану со сканером.
 * * Подписка на результаты сканирования.
 * * Загрузка документов, обработка ошибок
 * * Аналитика.
 */
internal class RegistrationDocumentUploader(
    private val resultObserver: CameraRegistrationResultObserver,
    private val interactor: DocumentsRegistrationInteractor,
    private val coordinator: Coordinator<RegPath>,
    private val navigationMapper: NavigationMapper,
    private val analyticsSender: RegistrationAnalyticsSender,
    private val dispatchersProvider: DispatchersProvider,
) {

    /**
     * Kept so that a repeated attach cancels the previous subscription instead of collecting the
     * result flow twice.
     */
    private var attachJob: Job? = null
    /**
     * Only one retry runs at a time, because each new retry cancels the previous one.
     */
    private var retryJob: Job? = null

    /**
     * Written by startDocumentUpload and read inside coroutines launched by attach and
     * retryUpload; volatile makes the latest write visible there.
     */
    @Volatile
    private var documentId: String = ""
    /**
     * The callbacks start as no-ops, so a result that arrives before startDocumentUpload still
     * sends analytics and deletes the file, but reaches no caller.
     */
    private var onSuccess: (Option<Document?>) -> Unit = {}
    private var onError: (Throwable, CameraRegistrationPhoto) -> Unit = { _, _ -> }
    private var onCancel: () -> Unit = {}
    private var onRestartFlow: () -> Unit = {}

    private fun deletePhotoFile(filePath: String) {
        // A failed delete is only logged, so it never stops the success callback.
        runCatching { File(filePath).delete() }
            .onFailure { Timber.e(it, "Error when delete photo " + filePath) }
    }

    private fun handleCapturedPhoto(photo: CameraRegistrationPhoto) {
        analyticsSender.sendKycEvent(documentId, photo.analyticMaskId)
        deletePhotoFile(photo.filePath)
        // Takes the first document, in the interactor's order, that is Missed or Rejected. For
        // example, with statuses Approved, Rejected, Missed it picks the Rejected one; when none
        // match, null is wrapped in Option and still reported.
        val document = interactor.getDocuments()
            .firstOrNull { it.status is Document.Status.Missed || it.status is Document.Status.Rejected }
        onSuccess(Option(document))
    }

    fun startDocumentUpload(
        doc: Document,
        onSuccess: (Option<Document?>) -> Unit,
        onError: (Throwable, CameraRegistrationPhoto) -> Unit,
        onCancel: () -> Unit = {},
        onRestartFlow: () -> Unit = {},
    ) {
        documentId = doc.type.id
        this.onSuccess = onSuccess
        this.onError = onError
        this.onCancel = onCancel
        this.onRestartFlow = onRestartFlow

        // Navigation comes last, so the callbacks are already stored when camera results arrive.
        coordinator.navigate(with(navigationMapper) { doc.toCameraPath() })
    }

    private suspend fun uploadDocument(docId: String, photo: CameraRegistrationPhoto) {
        try {
            withContext(dispatchersProvider.default) {
                interactor.uploadDocument(docId, photo.filePath)
            }
            // Runs only after the upload returns, so after a failure the photo file is kept for
            // another retry.
            handleCapturedPhoto(photo)
        } catch (e: Exception) {
            // A retry cancelled by detach or by a newer retry returns quietly instead of being
            // reported through onError.
            if (e is CancellationException) return
            onError(e, photo)
        }
    }

    fun attach(coroutineScope: CoroutineScope) {
        attachJob?.cancel()
        attachJob = resultObserver.resultFlow.onEach { result ->
            when (result) {
                is CameraRegistrationResult.Success -> handleCapturedPhoto(result.photo)
                is CameraRegistrationResult.Cancel -> onCancel()
                is CameraRegistrationResult.RestartFlow -> onRestartFlow()
            }
        }
            .catch { Timber.d(it) }
            .launchIn(coroutineScope)
    }

    fun detach() {
        attachJob?.cancel()
        retryJob?.cancel()
    }

    fun retryUpload(photo: CameraRegistrationPhoto, coroutineScope: CoroutineScope) {
        retryJob?.cancel()
        // The document id is read when the retry starts, so it belongs to the most recent
        // startDocumentUpload call.
        retryJob = coroutineScope.launchWithStrategy { uploadDocument(documentId, photo) }
    }
}
