package ru.belnolor.image.classifier.resizer

/**
 * Ошибка изменения размера Bitmap
 */
internal class ImageResizeException(error: Throwable?) :
    Throwable(
        message = "ImageResizeError: Ошибка изменения размера изображения",
        cause = error
    )
