/*
 * Defines the contract for adding one or several files and for observing files as a flow.
 */
package ru.belnolor.picker.domain.interactor

import java.io.File
import kotlinx.coroutines.flow.Flow

interface PickerInteractor {

    fun observeFiles(): Flow<File>

    fun addFiles(files: List<File>)

    fun addFile(file: File)
}
