// Stand-in for the map SDK's platform classes that the tree lacks (ru.alneria.sdk.platform: bound to
// its native library, not served): the options DGis.initialize takes, the executors, locales and the
// log message type.
package ru.alneria.sdk.platform

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import ru.alneria.sdk.Context
import ru.alneria.sdk.LocaleManager

/** Posts each task to the main thread. */
object UiThreadExecutor : Executor {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}

/** Runs a task at once when called on the main thread, else posts it there. */
object DirectUiThreadExecutor : Executor {
    override fun execute(command: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) command.run() else UiThreadExecutor.execute(command)
    }
}

enum class LogLevel { VERBOSE, INFO, WARNING, ERROR, FAULT, OFF }

data class LogMessage(val level: LogLevel, val file: String, val line: Int, val text: String)

interface LogSink {
    fun write(message: LogMessage)
}

data class LogOptions(
    val systemLevel: LogLevel = LogLevel.WARNING,
    val customLevel: LogLevel = LogLevel.WARNING,
    val customSink: LogSink? = null,
)

data class VendorConfig(val fromFile: String? = null, val fromAsset: String? = null)

data class KeyFromAsset(val path: String)

data class KeySource(val fromAsset: KeyFromAsset)

data class StorageOptions(val storagePath: String? = null)

/** An HTTP client the SDK's requests may go through instead of its own. */
interface HttpClient

/** Plays the SDK's sounds. */
interface AudioDriver

/** A locale as the SDK names it ("ru_RU"). */
data class Locale(val language: String, val region: String? = null) {
    companion object {
        /** "ru_RU" or "ru-RU" gives ru/RU, "ru" gives ru alone; a blank string gives null. */
        @JvmStatic
        fun makeLocale(value: String): Locale? {
            val parts = value.trim().split('_', '-').filter { it.isNotEmpty() }
            return when {
                parts.isEmpty() -> null
                parts.size == 1 -> Locale(parts[0])
                else -> Locale(parts[0], parts[1])
            }
        }
    }
}

object PlatformGlobal {
    @JvmStatic
    fun getLocaleManager(context: Context): LocaleManager = LocaleManager()
}

/** Tells the SDK when the system runs low on memory. */
class LowMemoryHandler : ComponentCallbacks2 {
    var lowMemoryCount = 0
        private set

    fun register(context: android.content.Context) {
        context.applicationContext.registerComponentCallbacks(this)
    }

    override fun onTrimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) lowMemoryCount++
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    @Deprecated("Deprecated in Java")
    override fun onLowMemory() {
        lowMemoryCount++
    }
}
