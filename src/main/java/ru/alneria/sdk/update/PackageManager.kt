/*
 * Wraps a native package manager with an auto-update switch, an update check and the package list.
 * The list is available as a snapshot or as a stateful channel, and each read makes a new native
 * call.
 */
package ru.alneria.sdk.update

import ru.alneria.sdk.NativeObject

public class PackageManager(nativePtr: Long) : NativeObject(nativePtr) {
    /**
     * Has no backing field: both get and set go straight to native code.
     */
    public var autoupdateEnabled: Boolean
        get() = _autoupdateEnabled()
        set(value) {
            _setAutoupdateEnabled(value)
        }

    private external fun _autoupdateEnabled(): Boolean

    private external fun _setAutoupdateEnabled(enabled: Boolean)
    public external fun checkForUpdates()
    private external fun _packages(): List<ru.alneria.sdk.update.Package>
    /**
     * A new native call on every access returns the current list of Package wrappers.
     */
    public val packages: List<ru.alneria.sdk.update.Package>
        get() = _packages()

    private external fun _packagesChannel(): ru.alneria.sdk.StatefulChannel<List<ru.alneria.sdk.update.Package>>
    public val packagesChannel: ru.alneria.sdk.StatefulChannel<List<ru.alneria.sdk.update.Package>>
        get() = _packagesChannel()

    public companion object {
    }
}
