/*
 * Drives one picker session. On init it asks the screen to show the system media picker. When a
 * result comes back, it converts the URI to a file, hands the file to the interactor and asks the
 * screen to close.
 */
package ru.belnolor.picker.presentation.image

import android.net.Uri
import ru.belnolor.core.viewmodel.BaseViewModel
import ru.belnolor.core.viewmodel.extensions.createSingleLiveEvent
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.picker.navigation.PickerStartParams
import ru.belnolor.util.coroutine.CoroutineRunner
import ru.belnolor.util.domain.FileManager

internal class PickerViewModel(
    override val coroutineRunner: CoroutineRunner,
    private val startParams: PickerStartParams,
    private val fileManager: FileManager,
    private val pickerInteractor: PickerInteractor,
) : BaseViewModel(coroutineRunner) {

    /**
     * Carries one-shot navigation events that the activity observes; postValue lets them be posted
     * from any thread.
     */
    val routes = createSingleLiveEvent<PickerViewRoute>()

    fun onMediaPicked(result: Uri?) {
        if (result != null) {
            // If the URI cannot be turned into a file, nothing is added, but the screen still
            // exits below.
            fileManager.toFile(result.toString())?.let {
                pickerInteractor.addFile(it)
            }

            routes.postValue(PickerViewRoute.Exit)
        } else {
            // A null result means nothing was picked, so the screen simply closes.
            routes.postValue(PickerViewRoute.Exit)
        }
    }

    override fun onInit() {
        routes.postValue(PickerViewRoute.MediaPicker(startParams.mimeType))
    }
}
