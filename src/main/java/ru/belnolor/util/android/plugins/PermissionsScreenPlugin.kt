/*
 * Requests runtime permissions through the Activity Result API and reports each permission as
 * Allowed, Denied or DeniedForever to a PermissionResultData. onCreate registers a launcher on the
 * caller. Requests only take effect while that launcher exists, between onCreate and onDestroy,
 * and do nothing otherwise. A denial is classified by asking the caller's activity whether a
 * rationale should be shown.
 */
package ru.belnolor.util.android.plugins

import android.app.Activity
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import ru.belnolor.util.android.data.permission.PermissionData
import ru.belnolor.util.android.data.permission.PermissionStatus
import ru.belnolor.util.android.domain.PermissionsChecker

@Deprecated(message = "To be removed when permissions would be moved to new architecture")
class PermissionsScreenPlugin(
    private val resultCaller: () -> ActivityResultCaller,
    private val permissionResult: PermissionResultData
) : ScreenPlugin {

    /**
     * activity and permissionsChecker are ignored; the fixed caller and callback are wrapped in
     * MultiplePermissionResult.
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        activity: () -> Activity,
        resultCaller: ActivityResultCaller,
        permissionsChecker: PermissionsChecker,
        onPermissionResult: (List<PermissionData>) -> Unit
    ) : this({ resultCaller }, MultiplePermissionResult(onPermissionResult))

    private var launcher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Works only for an Activity or Fragment caller; any other caller throws
     * IllegalArgumentException.
     */
    private fun isPermanentlyDenied(deniedPermission: String): Boolean {
        val activity =
            when (val caller = resultCaller()) {
                is Activity -> caller
                is Fragment -> caller.requireActivity()
                else -> throw IllegalArgumentException("Unknown result caller")
            }

        // After a denial, no rationale to show is treated as permanently denied.
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPermission)
    }

    fun requestPermission(permission: String) {
        requestPermissions(listOf(permission))
    }

    fun requestPermissions(permissions: List<String>) {
        // Does nothing when launcher is null: before onCreate, after onDestroy, or if registration
        // failed.
        launcher?.launch(permissions.toTypedArray())
    }

    override fun onCreate(owner: LifecycleOwner) {
        val caller = resultCaller()
        launcher =
            runCatching {
                    caller.registerForActivityResult(
                        ActivityResultContracts.RequestMultiplePermissions()
                    ) { result ->
                        val data =
                            result.map {
                                    // Example: a result of true for one permission and false for
                                    // another gives Allowed for the first, and Denied or
                                    // DeniedForever for the second depending on the rationale
                                    // check.
                                    PermissionData(
                                        permission = it.key,
                                        status =
                                        if (it.value) PermissionStatus.Allowed
                                        else if (isPermanentlyDenied(it.key)) PermissionStatus.DeniedForever
                                        else PermissionStatus.Denied
                                    )
                                }
                                .toList()

                        permissionResult.onPermissionsResult(data)
                    }
                }
                .getOrNull()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Dropped so that later requests do nothing.
        launcher = null
    }
}
