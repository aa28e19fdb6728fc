/*
 * Copies the text of a log file in the SDK_logs folder under the primary external files directory
 * to the clipboard, creating the folder when it is missing. Nothing is copied when the file is
 * absent, and any failure, such as a detached fragment, is swallowed by runCatching.
 */
package spay.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.core.content.ContextCompat

import java.io.File

internal class CopyLogsAction(
    private val fragment: LogsFragment,
) : () -> Unit {
    override fun invoke() {
        runCatching {
            val clipboard = fragment.requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val root = ContextCompat.getExternalFilesDirs(
                fragment.requireContext(), null
            ).first()
            val dir = File(root, "SDK_logs")
            if (!dir.exists()) {
                dir.mkdir()
            }
            val file = File(dir, "")
            if (file.exists()) {
                clipboard.setPrimaryClip(
                    ClipData.newPlainText(
                        "Log", LogsFragment.readLogFile(file)
                    )
                )
            }
        }
    }

}
