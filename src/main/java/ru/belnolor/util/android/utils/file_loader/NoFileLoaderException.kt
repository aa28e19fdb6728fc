/*
 * Singleton NullPointerException that FileLoaderConfig throws while no FileLoader is set.
 */
package ru.belnolor.util.android.utils.file_loader

object NoFileLoaderException :
    NullPointerException(
        "You should implement FileLoader first!"
    )
