/*
 * Holds one process-wide AnimationLoader. Until setLoader is called, getLoader and checkInstalled
 * throw NoAnimationLoaderException, and a later call replaces the loader.
 */
package ru.belnolor.util.android.utils.animation_loader

object AnimationLoaderConfig {

    private var loader: AnimationLoader? = null

    fun checkInstalled() {
        if (loader == null) {
            throw NoAnimationLoaderException
        }
    }

    fun getLoader(): AnimationLoader = loader ?: throw NoAnimationLoaderException

    fun setLoader(loader: AnimationLoader) {
        this.loader = loader
    }
}
