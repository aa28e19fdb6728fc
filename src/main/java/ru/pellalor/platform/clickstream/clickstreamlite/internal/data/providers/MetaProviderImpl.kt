/*
 * Builds the device and app meta data sent with each package. Screen size, total storage, ABI and
 * app name are computed lazily on first use and then reused. The API key, locale, OS version,
 * brand and model are read again on every call.
 */
package ru.pellalor.platform.clickstream.clickstreamlite.internal.data.providers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.StatFs
import java.util.Locale
import ru.pellalor.platform.clickstream.clickstreamlite.internal.configuration.ClickstreamSettings
import ru.pellalor.platform.clickstream.clickstreamlite.internal.models.MetaData

internal class MetaProviderImpl(
    private val context: Context,
    private val settings: ClickstreamSettings,
) : MetaProvider {

    /**
     * Height comes first, so a screen 1080 wide and 2400 high yields "2400x1080".
     */
    private val screenSize: String by lazy {
        context.resources.displayMetrics.let { metrics ->
            "${metrics.heightPixels}x${metrics.widthPixels}"
        }
    }

    private val totalSpace: String by lazy {
        try {
            val path = context.getExternalFilesDir(null)
            val statFs = StatFs(path?.path)
            // A negative byte count, or any exception thrown while the size is read, gives
            // UNKNOWN.
            statFs.totalBytes.takeIf { it > -1 }?.toString() ?: TOTAL_SPACE_UNKNOWN
        } catch (e: Exception) {
            TOTAL_SPACE_UNKNOWN
        }
    }

    private val abi: String by lazy {
        // Only the first, most preferred ABI is reported; an empty array gives UNKNOWN.
        Build.SUPPORTED_ABIS?.getOrNull(0) ?: ABI_UNKNOWN
    }

    private val appName: String by lazy {
        val applicationInfo: ApplicationInfo = context.applicationInfo
        // A labelRes of zero means the app has no label resource, so nonLocalizedLabel is used.
        // Otherwise the resource is resolved for the current locale.
        if (applicationInfo.labelRes == 0) applicationInfo.nonLocalizedLabel.toString() else context.getString(
            applicationInfo.labelRes
        )
    }

    /**
     * platformType, platform and osName are fixed strings. osVersion is the API level number, for
     * example "34".
     */
    override fun getMetaData(): MetaData = MetaData(
        apiKey = settings.apiKey,
        platformType = "MOBILE",
        platform = "Android",
        osName = "Android",
        osVersion = Build.VERSION.SDK_INT.toString(),
        language = Locale.getDefault().toString(),
        brand = Build.MANUFACTURER,
        model = Build.MODEL,
        screenSize = screenSize,
        totalSpace = totalSpace,
        abi = abi,
        appName = appName,
    )

    private companion object {
        const val TOTAL_SPACE_UNKNOWN = "UNKNOWN"
        const val ABI_UNKNOWN = "UNKNOWN"
    }
}
