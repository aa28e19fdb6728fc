/*
 * Holds one process-wide FileLoader set through setLoader; reading loader or calling requireLoader
 * before then throws NoFileLoaderException.
 */
package ru.belnolor.util.android.utils.file_loader

object FileLoaderConfig {

    internal val loader: FileLoader get() = _loader ?: throw NoFileLoaderException
    private var _loader: FileLoader? = null

    internal fun requireLoader() {
        if (_loader == null) throw NoFileLoaderException
    }

    fun setLoader(loader: FileLoader) {
        _loader = loader
    }
}
