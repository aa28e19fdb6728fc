/*
 * Wraps a native package handle. Each property calls its own native function on every read, so
 * nothing is cached here. Callers can read the current info and progress once or subscribe to
 * their stateful channels, and can ask for installation or removal.
 */
package ru.alneria.sdk.update

import ru.alneria.sdk.NativeObject

public class Package(nativePtr: Long) : NativeObject(nativePtr) {
    private external fun _id(): String
    public val id: String
        get() = _id()

    private external fun _info(): ru.alneria.sdk.update.PackageInfo
    public val info: ru.alneria.sdk.update.PackageInfo
        get() = _info()

    private external fun _infoChannel(): ru.alneria.sdk.StatefulChannel<ru.alneria.sdk.update.PackageInfo>
    public val infoChannel: ru.alneria.sdk.StatefulChannel<ru.alneria.sdk.update.PackageInfo>
        get() = _infoChannel()

    private external fun _progress(): Byte
    /**
     * A signed Byte value read fresh from native code.
     */
    public val progress: Byte
        get() = _progress()

    private external fun _progressChannel(): ru.alneria.sdk.StatefulChannel<Byte>
    public val progressChannel: ru.alneria.sdk.StatefulChannel<Byte>
        get() = _progressChannel()

    /**
     * install and uninstall return nothing, so follow the outcome through info or the channels.
     */
    public external fun install()
    public external fun uninstall()

    public companion object {
    }
}
