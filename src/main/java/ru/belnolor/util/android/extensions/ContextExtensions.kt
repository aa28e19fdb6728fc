/*
 * Context helpers for resources, system services, the soft keyboard and starting other screens by
 * intent. Drawable resources are drawn at their intrinsic size onto new ARGB_8888 bitmaps. The
 * launchers handle a missing target in different ways: some ignore the failure with runCatching,
 * openLink and startActivitySafely return false, and the rest let the exception reach the caller.
 * navigateToLogin here and FileHelper.openFile both start their screens through
 * startActivitySafely.
 */
package ru.belnolor.util.android.extensions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import ru.belnolor.util.android.extensions.compose.findActivity

fun Context.getColorCompat(@ColorRes resId: Int) = ContextCompat.getColor(this, resId)

/**
 * The resource must resolve to a drawable, or the !! throws; the bitmap and the bounds both take
 * the drawable's intrinsic width and height, so the whole drawable fills the bitmap.
 */
fun Context.resourceToBitmap(@DrawableRes resId: Int): Bitmap {
    val drawable = AppCompatResources.getDrawable(this, resId)
    val bitmap = Bitmap.createBitmap(
        drawable!!.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
    )
    drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

    val canvas = Canvas(bitmap)
    drawable.draw(canvas)
    return bitmap
}

/**
 * Unlike resourceToBitmap, this returns null instead of throwing when the resource yields no
 * drawable.
 */
fun Context.getDrawableBitmap(@DrawableRes id: Int): Bitmap? {
    val drawable = ContextCompat.getDrawable(this, id)

    return drawable?.let {
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        bitmap
    }
}

val Context.cameraManager: CameraManager?
    get() = ContextCompat.getSystemService(this, CameraManager::class.java)

fun Context.getDimensionPixelSize(@DimenRes id: Int) = resources.getDimensionPixelSize(id)

val Context.hasCameraFlash: Boolean
    get() = packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

fun Context.hideKeyboard(view: View) {
    // Does nothing when the context is not an Activity or the view has no window token, meaning it
    // is not attached to a window.
    if (this is Activity && view.windowToken != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/**
 * Tries three targets in turn, each only when the previous one throws ActivityNotFoundException:
 * the store app pinned by its package, then any handler of the market scheme, then the store web
 * page in any browser. Returns the same context for chaining.
 */
fun Context.openAppInStore(): Context {
    val appPackageName = packageName

    try {
        startActivity(
            Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                setPackage("com.android.vending")
            }
        )
    } catch (e: ActivityNotFoundException) {
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: android.content.ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }
    return this
}

fun Context.openAppSettings() {
    // Opens the system details screen for this app, identified by a package URI built from
    // packageName; a failure to start it is ignored.
    val intent = Intent()

    intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

    intent.data = Uri.fromParts("package", packageName, null)

    runCatching { startActivity(intent) }
}

fun Context.dialPhone(phone: String) {
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    val intent = Intent(Intent.ACTION_DIAL)
    intent.data = Uri.parse("tel:$phone")
    runCatching { startActivity(intent) }
}

fun Context.openLink(link: String): Boolean {
    return try {
        // a link without a scheme gets "http://" so that an app can be found to open it
        val linkWithScheme = if (Uri.parse(link).scheme != null) link else "http://$link"
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(linkWithScheme))
        startActivity(viewIntent)
        true
    } catch (e: Throwable) {
        // The link could not be parsed or no app can open it
        false
    }
}

fun Context.openLocationSettings() {
    runCatching { startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)) }
}

/** Finishes the activity this context belongs to together with every activity below it in its task. */
fun Context.closeApp() {
    findActivity()?.finishAffinity()
}

/**
 * Starts the launcher activity in a fresh task, because makeRestartActivityTask clears the old
 * task, and then ends the process.
 */
fun Context.restartApp() {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    startActivity(Intent.makeRestartActivityTask(launchIntent?.component))
    System.exit(0)
    throw RuntimeException("System.exit returned normally, while it was supposed to halt JVM.")
}

fun Context.showKeyboard(view: View) {
    if (this is Activity && view.windowToken != null) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, 0)
    }
}

/**
 * Only ActivityNotFoundException is turned into false; any other exception reaches the caller.
 */
fun Context.startActivitySafely(intent: Intent): Boolean {
    return try {
        startActivity(intent)

        true
    } catch (e: ActivityNotFoundException) {
        false
    }
}

/** Opens [url] in the app the system picks for it. */
fun Context.openUrl(url: String) {
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
        // An activity started from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK,
        // so the flag is added only in that case.
        if (this@openUrl !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    })
}

/**
 * Leaves the session for the sign-in: opens the log-out screen (logout feature), which ends the
 * session on the server, erases the user's data and then leads to authorization. util can't name
 * that feature's class, so the screen is found by its name in this app.
 */
fun Context.navigateToLogin() {
    val intent = Intent().setClassName(this, "ru.belnolor.logout.ui.LogoutActivity")
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    startActivitySafely(intent)
}
