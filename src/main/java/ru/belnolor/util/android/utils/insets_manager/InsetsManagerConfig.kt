/*
 * Holds one process-wide InsetsManager; reading manager before any assignment throws
 * NoInsetsManagerException.
 */
package ru.belnolor.util.android.utils.insets_manager

object InsetsManagerConfig {

    private var insetsManager: InsetsManager? = null

    var manager: InsetsManager
        get() = insetsManager ?: throw NoInsetsManagerException
        set(value) {
            insetsManager = value
        }
}
