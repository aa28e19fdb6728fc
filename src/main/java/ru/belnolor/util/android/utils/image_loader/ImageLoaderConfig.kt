/*
 * Holds one process-wide ImageLoader set through setLoader; reading loader or calling
 * requireLoader before then throws NoImageLoaderException.
 */
package ru.belnolor.util.android.utils.image_loader

object ImageLoaderConfig {

    internal val loader: ImageLoader get() = _loader ?: throw NoImageLoaderException
    private var _loader: ImageLoader? = null

    internal fun requireLoader() {
        if (_loader == null) throw NoImageLoaderException
    }

    fun setLoader(loader: ImageLoader) {
        _loader = loader
    }
}
