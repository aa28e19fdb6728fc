package ru.belnolor.components.plugins

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File
import ru.belnolor.util.android.extensions.startActivitySafely
import ru.belnolor.util.android.plugins.ScreenPlugin

/**
 * Shares text or a file through the system share sheet. The context is read at share time, so a
 * screen that is no longer attached (null context) shares nothing.
 */
class ShareScreenPlugin(
    private val contextProvider: () -> Context?,
) : ScreenPlugin {

    fun share(text: CharSequence) {
        val context = contextProvider() ?: return
        val intent = Intent(Intent.ACTION_SEND)
            .setType(TEXT_TYPE)
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivitySafely(Intent.createChooser(intent, null))
    }

    /**
     * The file goes out through the app's FileProvider ("<packageName>.fileprovider"); a file it
     * can't serve, or no app to take it, is reported to onError.
     */
    fun share(file: File, onError: (Throwable) -> Unit) {
        val context = contextProvider() ?: return
        runCatching {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            val type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(file.extension.lowercase())
                ?: ANY_TYPE
            val intent = Intent(Intent.ACTION_SEND)
                .setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            context.startActivity(Intent.createChooser(intent, null))
        }.onFailure(onError)
    }

    private companion object {
        const val TEXT_TYPE = "text/plain"
        const val ANY_TYPE = "*/*"
    }
}
