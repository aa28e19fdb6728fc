/*
 * Decides whether the gallery may be opened and reports the outcome to the screen as state and
 * one-off events. onStart checks storage permission: if granted it emits PickImage with a request
 * code, otherwise it emits a Display state whose callback turns the user's dialog answer into
 * RequestPermission or Close. The gallery result comes back through handleImagePickerResult.
 * Errors from the permission check are only logged, so no event follows them.
 */
package ru.belnolor.picker.presentation.image

import args.ImagePickerParams
import device.FileManager
import device.PermissionsRepository
import interactor.ImagePickerInteractor
import livedata.createEventLiveEvent
import livedata.createStateLiveEvent
import logging.ErrorLogger
import media.ImagePickerResult
import ru.belnolor.core.legacy.presentation.BaseRxViewModel
import rx.awSubscribe
import viewstate.ImagePickerEvent
import viewstate.ImagePickerState

internal class ImagePickerViewModel(
    private val params: ImagePickerParams,
    private val permissionsRepository: PermissionsRepository,
    private val fileManager: FileManager,
    private val imagePickerInteractor: ImagePickerInteractor
) : BaseRxViewModel() {

    val stateLiveData = createStateLiveEvent<ImagePickerState>()
    val eventLiveData = createEventLiveEvent<ImagePickerEvent>()

    private fun requestPermission() = hasSubscription(
        permissionsRepository.checkStoragePermission()
            .awSubscribe({ ErrorLogger.log(it) }) { isStorageGranted ->
                if (isStorageGranted) {
                    // handleImagePickerResult matches this same request code and ignores results
                    // that carry any other code.
                    eventLiveData.emit(ImagePickerEvent.PickImage(requestCode = REQUEST_CODE_PICK_IMAGE))
                } else {
                    // Only the exact action "accept" leads to RequestPermission; any other action
                    // closes the screen.
                    stateLiveData.emit(
                        ImagePickerState.Display(
                            params = params.permissionRequestParams,
                            resultCallback = { result ->
                                eventLiveData.emit(
                                    if (result.action == "accept") {
                                        ImagePickerEvent.RequestPermission
                                    } else {
                                        ImagePickerEvent.Close
                                    }
                                )
                            }
                        )
                    )
                }
            }
    )

    override fun onStart() {
        super.onStart()
        requestPermission()
    }

    fun handleImagePickerResult(result: ImagePickerResult) {
        // A result with another request code emits nothing, so the screen stays open.
        if (result.requestCode == REQUEST_CODE_PICK_IMAGE) {
            when (result) {
                is ImagePickerResult.Canceled -> eventLiveData.emit(ImagePickerEvent.Close)
                is ImagePickerResult.Succeed -> {
                    // If getFile returns null the interactor is skipped, but Close is still
                    // emitted, so the screen finishes either way.
                    fileManager.getFile(result.imageUri)?.let(imagePickerInteractor::onImagePicked)
                    eventLiveData.emit(ImagePickerEvent.Close)
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_PICK_IMAGE = 1
    }
}
