/*
 * Singleton NullPointerException that ImageLoaderConfig throws while no ImageLoader is set.
 */
package ru.belnolor.util.android.utils.image_loader

object NoImageLoaderException :
    NullPointerException(
        "You should implement ImageLoader first!"
    )
