package ru.belnolor.deli_file_loader.data

import com.google.gson.Gson
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import retrofit2.HttpException
import ru.belnolor.util.android.utils.file_loader.FileLoadException
import ru.belnolor.util.android.utils.file_loader.FileLoader

/**
 * Downloads files through the app's Retrofit: load saves one into a folder and gives the File,
 * getCachedFile gives a file's text (animations), fetched once per URL.
 */
class DeliFileLoader(
    private val api: DeliFileLoaderApi,
    private val gson: Gson,
) : FileLoader {

    private val texts = ConcurrentHashMap<String, String>()

    /**
     * An HTTP error is read as [expectedErrorType] and thrown when it is a Throwable; an error body
     * of another form is thrown inside a FileLoadException.
     */
    override suspend fun load(url: String, fileName: String, cacheDir: String, expectedErrorType: Class<*>?): Any {
        val body = try {
            api.download(url)
        } catch (e: HttpException) {
            if (expectedErrorType == null) throw e
            val error = runCatching { gson.fromJson(e.response()?.errorBody()?.string(), expectedErrorType) }.getOrNull()
            throw error as? Throwable ?: FileLoadException(error ?: e)
        }
        val file = File(cacheDir, fileName)
        file.parentFile?.mkdirs()
        body.byteStream().use { input -> file.outputStream().use { input.copyTo(it) } }
        return file
    }

    override suspend fun getCachedFile(url: String): Any? =
        texts[url] ?: runCatching { api.download(url).string() }.getOrNull()?.also { texts[url] = it }
}
