/*
 * Keeps chat attachments as files in a folder under the app cache: it downloads them from the chat
 * API into a flow that emits the saved path, copies Uri content into the folder, and deletes files
 * by Uri. Every file name goes through a check that keeps the resulting path inside the folder.
 */
package ru.belnolor.fos.data.repo

import android.content.Context
import android.net.Uri
import androidx.core.net.toFile
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import ru.belnolor.fos.data.ExternalFileDecoder
import ru.belnolor.fos.data.api.ChatApi
import ru.belnolor.fos.domain.repo.ChatFileRepository
import ru.belnolor.util.domain.DispatchersProvider

class ChatFileRepositoryImpl(
    private val context: Context,
    private val dispatchers: DispatchersProvider,
    private val fileDecoder: ExternalFileDecoder,
    private val chatApi: ChatApi,
) : ChatFileRepository {

    override fun downloadFile(fileUrl: String, fileName: String): Flow<String> {
        return flow {
            // The name check runs before any download starts, so a name that escapes the folder
            // fails the flow with IllegalArgumentException.
            val file = cacheFile(fileName)
            withContext(dispatchers.default) {
                // use closes the response body even when the copy fails; a file with the same name
                // is overwritten.
                chatApi.downloadFile(fileUrl).use { body ->
                    FileOutputStream(file).use { output ->
                        body.byteStream().copyTo(output)
                    }
                }
            }
            emit(file.absolutePath)
        }
    }

    override fun fileFor(fileName: String): File = fileInFolder(File(context.cacheDir, FOLDER), fileName)

    override suspend fun deleteFile(fileUri: Uri) {
        // toFile throws for a Uri whose scheme is not file.
        fileUri.toFile().delete()
    }

    override suspend fun saveFileFromUri(
        fileUri: Uri,
        fileName: String,
    ): Uri {
        // The whole source is held in memory before the target file is opened.
        val fileData = fileDecoder.readBytes(fileUri)
        val file = cacheFile(fileName)

        withContext(dispatchers.default) {
            FileOutputStream(file).use { output ->
                output.write(fileData)
            }
        }

        return Uri.fromFile(file)
    }

    private fun cacheFile(name: String): File {
        val folder = File(context.cacheDir, FOLDER)

        if (!folder.exists()) {
            folder.mkdirs()
        }

        return fileInFolder(folder, name)
    }

    private fun fileInFolder(folder: File, name: String): File {
        val file = File(folder, name)
        val basePath = folder.canonicalPath + File.separator
        // Canonical paths resolve "..", so the name "../x" lands outside the folder and fails. The
        // trailing separator stops a sibling folder such as "chat/files2" from passing the prefix
        // test.
        require(file.canonicalPath.startsWith(basePath)) { "Invalid file name: $name" }
        return file
    }

    companion object {
        private const val FOLDER = "chat/files"
    }
}
