/*
 * Maps each file from PickerInteractor's stream through ImageUtil.compressToFile into a newly
 * created image file, and emits the original file when that call returns null. The work runs on
 * the default dispatcher, and the flow is passed through ignoreError last.
 */
package ru.belnolor.components.images

import android.content.Context
import android.graphics.Bitmap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import ru.belnolor.picker.domain.interactor.PickerInteractor
import ru.belnolor.util.android.utils.ImageUtil
import ru.belnolor.util.android.utils.createImageFile
import ru.belnolor.util.coroutine.ignoreError
import ru.belnolor.util.domain.DispatchersProvider
import java.io.File

/**
 * Listens for picked images and compresses them.
 */
class ImagePickerListener(
    private val context: Context,
    private val dispatchersProvider: DispatchersProvider,
    private val pickerInteractor: PickerInteractor
) {

    fun listenImagePicking(): Flow<File> {
        // flowOn below moves both observeFiles and this map, including the createImageFile call
        // made for each file, onto the default dispatcher.
        return pickerInteractor.observeFiles()
            .map { file ->
                ImageUtil.compressToFile(
                    file,
                    1920.0f,
                    1920.0f,
                    compressFormat,
                    100,
                    createImageFile(context, compressFormat.name).absolutePath
                ) ?: file
            }
            .flowOn(dispatchersProvider.default)
            .ignoreError()
    }

    private companion object {

        /**
         * This one format is used both for compression and as the name argument to
         * createImageFile.
         */
        private val compressFormat = Bitmap.CompressFormat.JPEG
    }
}
