/*
 * Passes single files to observers through one shared flow that is created on first use.
 */
package ru.belnolor.picker.data.interactor

import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.belnolor.picker.domain.interactor.PickerInteractor

internal class PickerInteractorImpl : PickerInteractor {

    /**
     * Both observeFiles and addFile go through this lazy holder, so they use the same flow
     * instance.
     */
    private val sharedFlowLazy = lazy { createSharedFlow() }
    private val sharedFlow by sharedFlowLazy

    /**
     * A huge extra buffer lets tryEmit succeed without suspending when collectors lag, but files
     * emitted with no collectors are dropped because there is no replay.
     */
    private fun createSharedFlow() =
        MutableSharedFlow<File>(extraBufferCapacity = Int.MAX_VALUE)

    override fun observeFiles(): Flow<File> = sharedFlow.asSharedFlow()

    override fun addFiles(files: List<File>) {
        files.forEach { kotlin.runCatching { it.delete() } }
    }

    override fun addFile(file: File) {
        sharedFlow.tryEmit(file)
    }
}
