/*
 * Drives a photo-capture screen for one inspection code. It checks or requests camera permission,
 * and it lets a capture start only when gallery-saving permission is settled, the session limit is
 * not reached and no capture is already running. Captured files go into a shared session, and a
 * subscription started in onStart rebuilds the photo list, count label and saving state on the
 * main thread. Submit can save each photo to the gallery, writes the photos and the session id,
 * publishes a submit action with count and duration, then closes. Every dismiss path publishes a
 * dismiss action, clears the writer and cancels the session.
 */
package ru.belnolor.camera_inspection.presentation.start

import a60.SavingSettingsInteractor
import az.UiDataMapper
import d50.PermissionsRepo
import d50.ResourceManager
import d50.SchedulersProvider
import e30.WatermarkMapper
import io.reactivex.rxkotlin.subscribeBy
import it.Analytics
import iy.CountLabels
import iy.ProgressValues
import iy.SaveMessages
import java.io.File
import jb1.Logger
import m80.CameraMode
import m80.ImageOptions
import m80.ProgressStyle
import p80.CameraImageHelper
import qy.CameraInspectionEvents
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import ry.CameraInspectionAction
import ry.PhotoItem
import s60.Coordinator
import sy.CameraInspectionActionPublisher
import sy.CameraInspectionSession
import sy.PhotosReader
import sy.PhotosWriter
import u40.PhotoListItem
import uy.CameraInspectionCoordinatorAction
import wy.CameraInspectionPreviewParams
import xy.CameraInspectionStartParams
import xy.ReadyPhotos
import yy.Action
import yy.PhotosViewState
import yy.ViewState
import z60.mutableLiveDataOf
import z60.singleLiveEventOf
import z60.stateHolderOf

internal class CameraInspectionStartViewModel(
    private val params: CameraInspectionStartParams,
    private val permissionsRepo: PermissionsRepo,
    private val savingPhotoToGallerySettingsInteractor: SavingSettingsInteractor,
    private val cameraImageHelper: CameraImageHelper,
    private val photosWriter: PhotosWriter,
    private val photosReader: PhotosReader,
    private val resourceManager: ResourceManager,
    private val coordinator: Coordinator<CameraInspectionCoordinatorAction>,
    private val analytics: Analytics,
    private val events: CameraInspectionEvents,
    private val schedulers: SchedulersProvider,
    private val watermarkMapper: WatermarkMapper,
    private val uiDataMapper: UiDataMapper,
    private val cameraInspectionActionPublisher: CameraInspectionActionPublisher,
    private val cameraInspectionSession: CameraInspectionSession,
) : BaseRxViewModel() {

    /**
     * Mutable screen state read by most methods; result starts from params and is set to null once
     * emitReadyPhotos has handled a ReadyPhotos value.
     */
    private val stateHolder = stateHolderOf(
        ViewState(
            isCapturing = false,
            progressStyle = ProgressStyle.Hidden,
            selectedPhotos = emptyList(),
            result = params.result,
        ),
    )
    /**
     * Built at construction, when selectedPhotos is still empty. The first savingState is
     * therefore Idle unless minPhotoCount is null or at most 0, and count stays blank until the
     * photo subscription fills it.
     */
    private val photosLive = mutableLiveDataOf(
        PhotosViewState(
            hint = params.hint,
            title = params.title,
            count = "",
            savingState = buildSavingState(),
            photos = buildPhotoItems(),
            progressStyle = getProgressStyle(),
        ),
    )
    private val eventChannel = singleLiveEventOf<Action>()

    fun getEventChannel() = eventChannel

    fun getPhotosLive() = photosLive

    fun onBackPressed() {
        dismiss()
    }

    fun onCancel() {
        dismiss()
    }

    fun onCloseClicked() {
        dismiss()
    }

    /**
     * The branches are tried in order and the first match wins: missing gallery-saving permission,
     * then the session limit, then a running capture. Only the last branch marks capturing and
     * opens the camera. Example: with limit 5 and five captured files, a dialog shows and no
     * capture starts.
     */
    fun requestCapture() {
        when {
            savingPhotoToGallerySettingsInteractor.isEnabled() && !permissionsRepo.isSaving() -> {
                eventChannel.value = Action.ShowDialog(
                    uiDataMapper.photoPermissions(),
                    {
                        // Only the answer value accept starts the permission request; any other
                        // answer leaves capture unstarted.
                        if (it.value == "accept") {
                            observePermissionRequest()
                        }
                    },
                )
            }

            cameraInspectionSession.capturedFiles().size >= params.limit -> {
                analytics.log(events.limitReached(params.code))
                eventChannel.value = Action.ShowDialog(
                    uiDataMapper.limitMessage(params.limit),
                    { },
                )
            }

            // Stops the camera from opening twice while an earlier capture has not yet come back
            // through addPhotoFile.
            stateHolder.value.isCapturing -> {
                return
            }

            else -> {
                stateHolder.mutateValue {
                    copy(isCapturing = true)
                }
                eventChannel.value = Action.OpenCamera(watermarkMapper.map())
            }
        }
    }

    /**
     * Sends the file to the preview screen with this screen's title and hint; the session is left
     * unchanged here.
     */
    fun uploadPhoto(file: File) {
        val upload = CameraInspectionPreviewParams(
            params.title,
            file,
            params.hint,
        )

        coordinator.dispatch(CameraInspectionCoordinatorAction.Upload(upload))
    }

    fun deletePhoto(file: File) {
        cameraInspectionSession.deletePhoto(file)
    }

    /**
     * Clears the capturing flag so requestCapture can open the camera again, then records the file
     * in the session as a camera photo tagged with params.code.
     */
    fun addPhotoFile(file: File) {
        stateHolder.mutateValue {
            copy(isCapturing = false)
        }
        val action = PhotoItem.Kind.Camera
        cameraInspectionSession.addPhoto(
            PhotoItem(
                params.code,
                file,
                action,
            ),
        )
    }

    /**
     * Runs after an outside permission check; a denied result does nothing here, unlike
     * checkPermissions, which emits the denied action.
     */
    fun onPermissionChecked() {
        if (permissionsRepo.isGranted()) {
            startCapture()
        }
    }

    fun onErrorDismissed() {
        eventChannel.value = Action.HideError
    }

    /**
     * The photo subscription is set up before the permission check, because a granted check can
     * start a capture at once.
     */
    override fun onStart() {
        super.onStart()
        subscribeToPhotos()
        checkPermissions()
    }

    /**
     * Order: publish dismiss, close through the coordinator, call onCleared directly, then clear
     * the writer and cancel the session.
     */
    private fun dismiss() {
        cameraInspectionActionPublisher.publish(CameraInspectionAction.Dismiss)
        coordinator.dispatch(CameraInspectionCoordinatorAction.Close)
        onCleared()
        photosWriter.clear()
        cameraInspectionSession.cancel()
    }

    fun onSubmit() {
        submitPhotos()
    }

    private fun submitPhotos() {
        // onCleared runs before the session is read and written out.
        onCleared()
        val list = cameraInspectionSession.photos()
        list.forEach { item ->
            if (permissionsRepo.isSaving() && savingPhotoToGallerySettingsInteractor.isEnabled()) {
                cameraImageHelper.save(
                    item.file,
                    resourceManager.getString(SaveMessages.galleryTitle),
                )
            }
        }
        // The whole session list is written, then the session id; the submit count is read back
        // from the reader for params.code after that write.
        photosWriter.write(list)
        photosWriter.saveSession(cameraInspectionSession.sessionId())
        cameraInspectionActionPublisher.publish(
            CameraInspectionAction.Submit(
                photosReader.read(listOf(params.code)).size,
                cameraInspectionSession.duration(),
            ),
        )
        coordinator.dispatch(CameraInspectionCoordinatorAction.Close)
        // The session is cancelled last, after its id and duration have been read.
        cameraInspectionSession.cancel()
    }

    private fun buildPhotoItems() = uiDataMapper.map(stateHolder.value.selectedPhotos, params.minPhotoCount)

    private fun buildPhotoCount() = stateHolder.value.selectedPhotos.size

    /**
     * A failed check dismisses the whole screen; true starts capture, and false emits the
     * permission-denied action.
     */
    private fun checkPermissions() {
        subscribe(
            permissionsRepo
                .check()
                .subscribeBy(
                    onError = {
                        dismiss()
                        Logger.log(it)
                    },
                    onSuccess = {
                        if (it) {
                            startCapture()
                        } else {
                            eventChannel.value = Action.ShowPermissionDenied
                        }
                    },
                ),
        )
    }

    private fun startCapture() {
        // Requests a capture with the current progressStyle, the default camera mode and fixed
        // image options, then handles any pending ReadyPhotos result.
        eventChannel.value = Action.Capture(
            stateHolder.value.progressStyle,
            CameraMode.Default,
            ImageOptions(1440, 80, false, ImageOptions.Format.JPG),
        )
        emitReadyPhotos()
    }

    /**
     * Handles a ReadyPhotos result at most once: the dialog shows only when the reader has no
     * photos for params.code, and result is set to null either way, so later captures skip this.
     */
    private fun emitReadyPhotos() {
        val result = stateHolder.value.result
        if (result is ReadyPhotos) {
            val photos = photosReader.read(listOf(params.code))
            if (photos.isEmpty()) {
                eventChannel.value = Action.ShowDialog(uiDataMapper.map(result), { })
            }
            stateHolder.mutateValue {
                copy(result = null)
            }
        }
    }

    private fun buildSavingState(): PhotosViewState.SavingState =
        if (isLimitReached()) {
            PhotosViewState.SavingState.Saving
        } else {
            PhotosViewState.SavingState.Idle
        }

    /**
     * Maps the current progressStyle to the icon value stored in photosLive; toggleFlash calls
     * this after flipping the style.
     */
    private fun getProgressStyle(): Int =
        if (stateHolder.value.progressStyle is ProgressStyle.Shown) {
            ProgressValues.shownIcon
        } else {
            ProgressValues.hiddenIcon
        }

    /**
     * Example: with 3 selected photos the label is the quantity string for 3; with none it is
     * empty, the same as the first count.
     */
    private fun buildPhotoCountLabel() =
        if (buildPhotoCount() > 0) {
            resourceManager.getQuantityString(
                CountLabels.photoCount,
                buildPhotoCount(),
            )
        } else {
            ""
        }

    /**
     * A null minPhotoCount counts as reached, which gives Saving. Example: with minPhotoCount 4,
     * four selected photos give true and three give false.
     */
    private fun isLimitReached(): Boolean {
        val limit = params.minPhotoCount ?: return true
        return buildPhotoCount() >= limit
    }

    /**
     * The session is seeded with the reader's photos for params.code. Each emission stores
     * selectedPhotos and maps them on the main thread, and the mapped list goes to photosLive.
     */
    private fun subscribeToPhotos() {
        subscribe(
            cameraInspectionSession
                .observePhotos(photosReader.read(listOf(params.code)))
                .observeOn(schedulers.main())
                .map {
                    updateSelectedPhotos(it)
                }
                .subscribeOn(schedulers.computation())
                .subscribeBy(
                    onError = Logger::e,
                    onNext = { photos ->
                        if (photos.size > buildPhotoCount()) {
                            // photos here are mapped list items compared with the selected-photo
                            // count just stored, so ShowLimit fires only when the mapper returns
                            // more items than there are selected photos.
                            eventChannel.value = Action.ShowLimit
                        }
                        photosLive.value = photosLive.value?.copy(
                            count = buildPhotoCountLabel(),
                            savingState = buildSavingState(),
                            photos = photos,
                        )
                    },
                ),
        )
    }

    /**
     * The list is stored before mapping because buildPhotoItems reads selectedPhotos from
     * stateHolder.
     */
    private fun updateSelectedPhotos(list: List<PhotoItem>): List<PhotoListItem> {
        stateHolder.mutateValue {
            copy(selectedPhotos = list)
        }
        return buildPhotoItems()
    }

    /**
     * Flips progressStyle between Hidden and Shown, sends the new style to the view and refreshes
     * only the icon in photosLive.
     */
    fun toggleFlash() {
        stateHolder.mutateValue {
            copy(
                progressStyle = if (stateHolder.value.progressStyle is ProgressStyle.Hidden) {
                    ProgressStyle.Shown
                } else {
                    ProgressStyle.Hidden
                },
            )
        }
        eventChannel.value = Action.ToggleFlash(stateHolder.value.progressStyle)
        photosLive.value = photosLive.value?.copy(
            progressStyle = getProgressStyle(),
        )
    }

    /**
     * A granted request calls requestCapture again, which now passes the permission branch. On a
     * refusal, accept in the settings dialog opens settings, and decline turns gallery saving off,
     * so the next requestCapture no longer asks.
     */
    private fun observePermissionRequest() {
        subscribe(
            permissionsRepo
                .request()
                .subscribeBy(
                    onError = { Logger.log(it) },
                    onSuccess = {
                        if (it) {
                            requestCapture()
                        } else {
                            eventChannel.value = Action.ShowDialog(
                                uiDataMapper.permissionSettingsDialog(),
                                { answer ->
                                    when (answer.value) {
                                        "accept" -> {
                                            coordinator.dispatch(CameraInspectionCoordinatorAction.Settings)
                                        }

                                        "decline" -> {
                                            savingPhotoToGallerySettingsInteractor.setEnabled(
                                                false,
                                            )
                                        }
                                    }
                                },
                            )
                        }
                    },
                ),
        )
    }
}
