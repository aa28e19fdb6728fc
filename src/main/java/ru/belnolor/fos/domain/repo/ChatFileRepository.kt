package ru.belnolor.fos.domain.repo

import android.net.Uri
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Resolves chat attachments to local files and downloads remote ones.
 */
interface ChatFileRepository {

    suspend fun deleteFile(fileUri: Uri)

    suspend fun saveFileFromUri(fileUri: Uri, fileName: String): Uri

    fun fileFor(fileName: String): File

    /**
     * Emits the local path once the file is downloaded.
     */
    fun downloadFile(fileUrl: String, fileName: String): Flow<String>
}
