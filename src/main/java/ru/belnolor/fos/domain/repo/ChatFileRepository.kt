package ru.belnolor.fos.domain.repo

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import java.io.File

/**
 * Resolves chat attachments to local files and downloads remote ones.
 */
interface ChatFileRepository {

    suspend fun prepareFile(fileUri: Uri): File

    suspend fun saveFileFromUri(fileUri: Uri, fileName: String): File

    fun fileFor(fileName: String): File

    fun downloadFile(fileUrl: String, fileName: String): Flow<Any>
}
