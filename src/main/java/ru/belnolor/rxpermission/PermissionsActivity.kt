/*
 * Requests one runtime permission from an activity that exists only for that request and closes as
 * soon as the answer comes back. launch starts it in a new task with the permission name as an
 * extra. onCreate or onNewIntent reads that name, records whether a rationale should be shown, and
 * requests the permission. onRequestPermissionsResult passes the grant result, both rationale
 * flags and the name to PermissionsManager, then finishes without an animation. The first
 * rationale flag survives recreation through the saved instance state.
 */
package ru.belnolor.rxpermission

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import permissions.PermissionsManager

@TargetApi(Build.VERSION_CODES.M)
class PermissionsActivity : Activity() {

    /**
     * Rationale flag read before the request, so the result callback can pass it alongside the
     * flag read after the user answered.
     */
    private var rationaleShown: Boolean = false

    private fun requestFromIntent(intent: Intent) {
        // If the extra is missing, no request is made.
        intent.getStringExtra("permission")?.let { permissionName ->
            rationaleShown = checkRationale(permissionName)

            // The result callback acts only on this same request code.
            requestPermissions(arrayOf(permissionName), 42)
        }
    }

    private fun checkRationale(permissionName: String): Boolean {
        return shouldShowRequestPermissionRationale(permissionName)
    }

    //<editor-fold desc="Activity lifecycle override">
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        // On recreation no second request is sent; only the flag saved in onSaveInstanceState is
        // restored.
        if (state == null) {
            requestFromIntent(intent)
        } else {
            rationaleShown = state.getBoolean("save-rationale")
        }
    }

    override fun onNewIntent(newIntent: Intent) = requestFromIntent(newIntent)

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("save-rationale", rationaleShown)
        super.onSaveInstanceState(outState)
    }
    //</editor-fold>

    //<editor-fold desc="Callbacks">
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == 42) {
            permissions.firstOrNull()?.apply {
                // An empty results array is treated as denied.
                val grantResult = grantResults.getOrElse(0) { PackageManager.PERMISSION_DENIED }

                val isRationaleAvailable = checkRationale(this)

                // Notify the permissions manager about the result for this permission
                PermissionsManager.getInstance(application)
                    .onPermissionResult(grantResult, rationaleShown, isRationaleAvailable, this)
            }

            // Finishes for any result with the matching code, even when no permission name came
            // back.
            finish()
        }
    }
    //</editor-fold>

    //<editor-fold desc="PermissionsLauncher">
    companion object PermissionsLauncher {
        fun launch(ctx: Context, permissionName: String) {
            ctx.startActivity(Intent(ctx, PermissionsActivity::class.java)
                    .putExtra("permission", permissionName)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
    //</editor-fold>
}
