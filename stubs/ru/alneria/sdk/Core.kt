// Stand-in for the map SDK's core that the tree lacks (ru.alneria.sdk: its native library and the
// classes bound to it are not served). Plain Kotlin that lets the SDK's own files run: connections,
// futures, time points, the logger and the SDK context. It also stands in for the
// tree's DGis.kt, NativeObject.kt, File.kt and LocaleManager.kt, which load or call that library
// (out of the build): DGis.initialize gives a plain context, native objects hold no pointer.
package ru.alneria.sdk

import android.util.Log
import java.util.concurrent.Executor
import ru.alneria.sdk.platform.LogOptions

/** The executor callbacks run on when none is given; DGis.initialize sets it to the UI thread. */
var defaultExecutor: Executor = DirectExecutor

/** The application context DGis.initialize was given. */
lateinit var globalApplicationContext: android.content.Context

/** Runs each task at once on the calling thread. */
object DirectExecutor : Executor {
    override fun execute(command: Runnable) = command.run()
}

interface Cleanable {
    fun clean()
}

/** One connection to a native-backed channel; values reach the callback on its executor. */
internal class ConnectionImpl<T : Any>(
    private val channel: ChannelImpl<T>,
    private val executor: Executor,
    private val callback: (T) -> Unit,
) : AutoCloseable {
    @Volatile
    private var closed = false

    fun addValue(value: T) {
        executor.execute { if (!closed) callback(value) }
    }

    override fun close() {
        closed = true
        channel.disconnect(this)
    }
}

internal class MutableConnection<T>(
    private val channel: MutableChannel<T>,
    private val executor: Executor,
    private val callback: (T) -> Unit,
) : AutoCloseable {
    @Volatile
    private var closed = false

    fun addValue(value: T) {
        executor.execute { if (!closed) callback(value) }
    }

    override fun close() {
        closed = true
        channel.javaClass.getDeclaredMethod("disconnect", MutableConnection::class.java).let {
            it.isAccessible = true
            it.invoke(channel, this)
        }
    }
}

internal class MutableStatefulConnection<T>(
    private val channel: MutableStatefulChannel<T>,
    private val executor: Executor,
    private val callback: (T) -> Unit,
) : AutoCloseable {
    @Volatile
    private var closed = false

    fun addValue(value: T) {
        executor.execute { if (!closed) callback(value) }
    }

    override fun close() {
        closed = true
        channel.javaClass.getDeclaredMethod("disconnect", MutableStatefulConnection::class.java).let {
            it.isAccessible = true
            it.invoke(channel, this)
        }
    }
}

/** A result that arrives later; close() cancels it. */
interface Future<T> : AutoCloseable {
    fun onComplete(executor: Executor, resultCallback: (T) -> Unit, errorCallback: (Exception) -> Unit)

    fun onComplete(resultCallback: (T) -> Unit, errorCallback: (Exception) -> Unit) =
        onComplete(defaultExecutor, resultCallback, errorCallback)

    /** Calls [callback] with the result; an error is ignored. */
    fun onResult(callback: (T) -> Unit) = onComplete(resultCallback = callback, errorCallback = {})
}

/** A future the stand-in completes itself; its callbacks run once, unless it was closed. */
internal class PlainFuture<T> : Future<T> {
    private var result: kotlin.Result<T>? = null
    private var closed = false
    private val listeners = mutableListOf<FutureListener<T>>()

    @Synchronized
    fun complete(value: T) = finish(kotlin.Result.success(value))

    @Synchronized
    fun fail(error: Exception) = finish(kotlin.Result.failure(error))

    private fun finish(value: kotlin.Result<T>) {
        if (result != null) return
        result = value
        listeners.forEach(::tell)
        listeners.clear()
    }

    @Synchronized
    override fun onComplete(executor: Executor, resultCallback: (T) -> Unit, errorCallback: (Exception) -> Unit) {
        val listener = FutureListener(executor, resultCallback, errorCallback)
        if (result == null) listeners += listener else tell(listener)
    }

    private fun tell(listener: FutureListener<T>) {
        val value = result ?: return
        listener.executor.execute {
            if (!closed) value.fold(listener.resultCallback) { listener.errorCallback(it as Exception) }
        }
    }

    override fun close() {
        closed = true
    }
}

internal class FutureListener<T>(
    val executor: Executor,
    val resultCallback: (T) -> Unit,
    val errorCallback: (Exception) -> Unit,
)

class NativeException(message: String) : Exception(message)

/** A point in time, kept as the duration since the epoch. */
data class TimePoint(val timeFromEpoch: Duration) : Comparable<TimePoint> {
    override fun compareTo(other: TimePoint): Int = timeFromEpoch.compareTo(other.timeFromEpoch)

    operator fun minus(other: TimePoint): Duration = timeFromEpoch - other.timeFromEpoch

    operator fun plus(duration: Duration): TimePoint = TimePoint(timeFromEpoch + duration)

    companion object {
        @JvmField val EPOCH = TimePoint(Duration.ZERO)
        @JvmField val INFINITY = TimePoint(Duration.ofMilliseconds(Long.MAX_VALUE))

        @JvmStatic fun now(): TimePoint = ofEpochMilliseconds(System.currentTimeMillis())

        @JvmStatic fun ofEpochMilliseconds(milliseconds: Long): TimePoint = TimePoint(Duration.ofMilliseconds(milliseconds))
    }
}

/** Days in the order of java.util.Calendar's DAY_OF_WEEK (Sunday first). */
enum class WeekDay { SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY }

/** A time of a day of the week. */
data class WeekTime(val weekDay: WeekDay, val time: DayTime)

data class WeekTimeInterval(val startTime: WeekTime, val finishTime: WeekTime)

val Int.milliseconds: Duration get() = Duration.ofMilliseconds(toLong())

fun <T : Comparable<T>> min(a: T, b: T): T = if (a <= b) a else b

fun <T : Comparable<T>> max(a: T, b: T): T = if (a >= b) a else b

/** The SDK's log, written to the Android log under the tag "DGis". */
object Logger {
    private const val TAG = "DGis"

    fun init(options: LogOptions) {
    }

    fun v(message: String) = Log.v(TAG, message)
    fun i(message: String) = Log.i(TAG, message)
    fun w(message: String, error: Throwable? = null) = Log.w(TAG, message, error)
    fun e(message: String, error: Throwable? = null) = Log.e(TAG, message, error)
}

/** The trusted certificates of the system. */
class SystemCertificate {
    override fun equals(other: Any?) = other is SystemCertificate
    override fun hashCode() = 0
}

data class HttpProxyOptions(val url: String, val login: String? = null, val password: String? = null)

data class VendorAppInfo(val appId: String, val appVersion: String)

enum class PersonalDataCollectionConsent { GRANTED, REVOKED }

/** An object of the SDK; valid until closed. */
open class NativeObject(private var nativePtr: Long = 1) : AutoCloseable {
    override fun close() {
        nativePtr = 0
    }

    fun isValid(): Boolean = nativePtr != 0L
}

/** Starts the SDK: the callbacks given no executor run on the UI thread from then on. */
object DGis {
    private var sdkContext: Context? = null

    @JvmStatic
    fun initialize(appContext: android.content.Context, logOptions: LogOptions = LogOptions()): Context {
        // Later calls return the first context.
        if (sdkContext == null) {
            Logger.init(logOptions)
            defaultExecutor = ru.alneria.sdk.platform.UiThreadExecutor
            globalApplicationContext = appContext
            sdkContext = Context()
        }
        return sdkContext!!
    }

    @JvmStatic
    fun context(): Context = sdkContext ?: throw RuntimeException("you need initialize DGis SDK first")
}

/** The SDK context that every map object belongs to. */
class Context internal constructor() : NativeObject()

/** A file the SDK reads, such as the map's style. */
class File private constructor(val path: String) : NativeObject() {
    companion object {
        @JvmStatic
        fun fromAsset(context: Context, path: String): File = File(path)
    }
}

/** The languages the map's labels are shown in. */
class LocaleManager internal constructor() : NativeObject() {
    fun overrideLocales(locales: List<String>) {
    }
}

/** Lets the SDK drop caches when memory runs low. */
class SystemMemoryManager internal constructor(nativePtr: Long) : NativeObject(nativePtr)
