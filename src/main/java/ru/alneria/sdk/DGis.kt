/*
 * Brings up the native map SDK once per process and hands out the resulting Context. Every
 * initialize call checks sdkContext; this includes the deprecated overload, which forwards with
 * default StorageOptions. On the first call, initialize sets up logging, the default callback
 * executor and the global application context. It then loads the native library, builds the
 * Context and registers the low-memory handler. Later calls skip all of this and return the stored
 * Context, while context() reads the same field and throws until setup has run.
 */
package ru.alneria.sdk

import com.getkeepsafe.relinker.ReLinker

import kotlin.jvm.JvmStatic

import ru.alneria.sdk.map.GlobalMapOptions
import ru.alneria.sdk.platform.AudioDriver
import ru.alneria.sdk.platform.HttpClient
import ru.alneria.sdk.platform.KeyFromAsset
import ru.alneria.sdk.platform.KeySource
import ru.alneria.sdk.platform.LogLevel
import ru.alneria.sdk.platform.LogOptions
import ru.alneria.sdk.platform.LowMemoryHandler
import ru.alneria.sdk.platform.StorageOptions
import ru.alneria.sdk.platform.UiThreadExecutor
import ru.alneria.sdk.platform.VendorConfig

/**
 * Main class for initializing map.
 */
public object DGis {
    /**
     * Null until the first initialize builds it, and it is the only record of whether setup ran;
     * nothing in this object resets it.
     */
    private var sdkContext: Context? = null
    /**
     * Created together with the object, but registered with the app only during the first
     * initialize.
     */
    private var lowMemoryHandler: LowMemoryHandler = LowMemoryHandler()

    /**
     * Begin method when you need to call on your Application's onCreate().
     *
     * @param appContext Android application context.
     * @param mapOptions Options for map initialization.
     *
     * @return Initialized `DGis.Context`.
     */
    @JvmStatic
    @Deprecated("Use initialize(android.content.Context, HttpOptions, LogOptions, VendorConfig, KeySource, PersonalDataCollectionConsent, HttpClient, AudioDriver, GlobalMapOptions, StorageOptions) instead.")
    public fun initialize(
        appContext: android.content.Context,
        httpOptions: HttpOptions = HttpOptions(),
        logOptions: LogOptions = LogOptions(LogLevel.WARNING),
        vendorConfig: VendorConfig = VendorConfig(),
        keySource: KeySource = KeySource(KeyFromAsset("dgissdk.key")),
        dataCollectConsent: PersonalDataCollectionConsent = PersonalDataCollectionConsent.GRANTED,
        platformHttpClient: HttpClient? = null,
        platformAudioDriver: AudioDriver? = null,
        mapOptions: GlobalMapOptions = GlobalMapOptions()
    ): Context = initialize(
        appContext,
        httpOptions,
        logOptions,
        vendorConfig,
        keySource,
        dataCollectConsent,
        platformHttpClient,
        platformAudioDriver,
        mapOptions,
        StorageOptions()
    )

    /**
     * Begin method when you need to call on your Application's onCreate().
     *
     * @param appContext Android application context.
     *
     * @return Initialized `DGis.Context`.
     */
    @JvmStatic
    public fun initialize(
        appContext: android.content.Context,
        httpOptions: HttpOptions = HttpOptions(),
        logOptions: LogOptions = LogOptions(LogLevel.WARNING),
        vendorConfig: VendorConfig = VendorConfig(),
        keySource: KeySource = KeySource(KeyFromAsset("dgissdk.key")),
        dataCollectConsent: PersonalDataCollectionConsent = PersonalDataCollectionConsent.GRANTED,
        platformHttpClient: HttpClient? = null,
        platformAudioDriver: AudioDriver? = null,
        mapOptions: GlobalMapOptions = GlobalMapOptions(),
        storageOptions: StorageOptions = StorageOptions()
    ): Context {
        // Arguments of any later call, including a different appContext or different options, are
        // ignored; only the first call's values take effect.
        if (sdkContext == null) {
            Logger.init(logOptions)
            // Set during setup, so a Channel.connect without an explicit executor delivers
            // callbacks through the UI thread executor.
            defaultExecutor = UiThreadExecutor
            globalApplicationContext = appContext
            // ReLinker loads the native library through the app context before the Context is
            // created.
            ReLinker.loadLibrary(appContext, "dgismap-12.10.0")
            // App identity from getAppInfo is passed along with the caller's options; the platform
            // HTTP client and audio driver may be null.
            sdkContext = createContext(
                appContext,
                getAppInfo(appContext),
                platformHttpClient,
                platformAudioDriver,
                httpOptions,
                storageOptions,
                logOptions,
                vendorConfig,
                keySource,
                dataCollectConsent,
                mapOptions
            )
            lowMemoryHandler.register(appContext)
        }
        // Non-null here, because either the block above assigned it or an earlier call did.
        return sdkContext!!
    }

    /**
     * Getter for DGis.Context.
     *
     * @return Initialized `DGis.Context` instance.
     *
     * @throws RuntimeException DGisSDK need to be initialized first.
     */
    @JvmStatic
    public fun context(): Context =
        sdkContext ?: throw RuntimeException("you need initialize DGis SDK first")

    /**
     * Pairs the package name with a version label: versionName "2.1" and versionCode 57 give
     * "2.1(57)", and a missing versionName gives "(57)".
     */
    private fun getAppInfo(appContext: android.content.Context): VendorAppInfo {
        val versionInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0).let {
            "${it.versionName ?: ""}(${it.versionCode})"
        }
        return VendorAppInfo(appContext.packageName, versionInfo)
    }
}
