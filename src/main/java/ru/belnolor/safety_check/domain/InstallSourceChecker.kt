/*
 * Decides whether the app's installer is one of five accepted package names. The installer package
 * is read from PackageManager once, on first use, and each candidate is compared with it ignoring
 * case. When nothing matches, the result is Source.Invalid, which carries the installer that was
 * read.
 */
package ru.belnolor.safety_check.domain

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import org.koin.core.annotation.Single
import timber.log.Timber

@Single
class InstallSourceChecker(
    private val context: Context
) {

    /**
     * The value is cached for the life of this single instance, and NONE mode adds no
     * synchronization.
     */
    private val installerPackage by lazy(LazyThreadSafetyMode.NONE) {
        fetchInstallerPackage()
    }

    fun checkSource(): Source {
        // A null installer matches none of the names, so it is reported as Invalid(null).
        val isAuthorized = isFromVkStore() || isFromGooglePlay()
                || isFromHuaweiStore() || isFromXiaomiStore() || isFromSamsungStore()

        return if (isAuthorized) Source.Authorized else Source.Invalid(installerPackage)
    }

    private fun fetchInstallerPackage(): String? {
        val packageManager = context.packageManager
        val packageName = context.packageName

        // From API 30 the code uses getInstallSourceInfo, and an unknown package is logged and
        // treated as having no installer. Older versions use getInstallerPackageName.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                packageManager.getInstallSourceInfo(packageName).installingPackageName
            } catch (e: PackageManager.NameNotFoundException) {
                Timber.e(e)
                null
            }
        } else {
            packageManager.getInstallerPackageName(packageName)
        }
    }

    private fun isFromVkStore(): Boolean = matchesInstaller("ru.vk.store")

    private fun isFromGooglePlay(): Boolean = matchesInstaller("com.android.vending")

    private fun isFromHuaweiStore(): Boolean = matchesInstaller("com.huawei.appmarket")

    private fun isFromXiaomiStore(): Boolean = matchesInstaller("com.xiaomi.getapps")

    private fun isFromSamsungStore(): Boolean = matchesInstaller("com.sec.android.app.samsungapps")

    private fun matchesInstaller(packageName: String) =
        packageName.equals(installerPackage, ignoreCase = true)

    sealed interface Source {

        data class Invalid(val packageName: String?) : Source

        data object Authorized : Source
    }
}
