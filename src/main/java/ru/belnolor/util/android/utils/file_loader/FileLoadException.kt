/*
 * Wraps an error value of any type in a Throwable with a fixed message.
 */
package ru.belnolor.util.android.utils.file_loader

data class FileLoadException(val error: Any?) :
    Throwable(message = "Wrong error type. Can't be casted to provided")
